/*
 * Sends the scanned string to QrParser with a ParseCallback. A recognized result goes to
 * QrCodeAddBizService.handleQrCodeResult, and unrecognized content opens ScanCodeErrorActivity.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeErrorActivity
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeResult

import unnamed.AppLogger
import unnamed.ParseResultListener
import unnamed.QrParser

class QrSearchDispatcher : AbstractDispatcher<String>() {
    override fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        // A null or empty string skips parsing, so neither callback runs.
        if (!this.data.isNullOrEmpty()) {
            QrParser.parse(this.data!!, ParseCallback(activity))
        }
    }

    class ParseCallback(private val activity : Activity) : ParseResultListener {
        override fun onResult(result: QrCodeResult) {
            // The result is forwarded only from ScanCodeActivity. A recognized result reached from
            // any other activity is dropped.
            if (activity is ScanCodeActivity) {
                ARouter.getInstance().navigation(QrCodeAddBizService::class.java)
                    .handleQrCodeResult(activity as BaseActivity, result)
            }
        }

        override fun onUnknown(originContent: String) {
            AppLogger.logInfo("QrSearchDispatcher", "onParseUnknown")
            // No description is passed, so the error screen shows its default "cannot identify"
            // message.
            ScanCodeErrorActivity.start(activity)
        }
    }
}
