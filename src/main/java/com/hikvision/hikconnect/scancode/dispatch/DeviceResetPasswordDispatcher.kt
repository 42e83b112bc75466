/*
 * Passes the raw scanned string to QrCodeAddBizService.gotoQrCodeAdd.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService

class DeviceResetPasswordDispatcher : AbstractDispatcher<String>() {

    override fun getMask(): Int {
        // A mask of 15 matches any of the four low flag bits; the default mask of 12 matches only
        // bits 4 and 8.
        return 1 or 2 or 4 or 8
    }

    override fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        if (this.data.isNullOrEmpty()) {
            return
        }
        // The activity is cast straight to BaseActivity, so any other activity type throws here.
        ARouter.getInstance().navigation(QrCodeAddBizService::class.java).gotoQrCodeAdd(activity as BaseActivity, this.data!!)
    }
}
