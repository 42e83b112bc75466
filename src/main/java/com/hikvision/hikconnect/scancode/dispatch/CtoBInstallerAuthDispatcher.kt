/*
 * Handles a scanned installer QR code. It logs the installer id and source, records the option's
 * sourceId, shows a waiting dialog on a BaseActivity, and asks OldConvergencePageService whether
 * the installer is bound. The answer goes to an InstallerAuthCallback built with the activity and
 * this dispatcher.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption
import com.hikvision.hikconnect.scancode.dispatch.model.QRInstallerInfo
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService

import unnamed.AppLogger
import unnamed.InstallerAuthCallback

class CtoBInstallerAuthDispatcher : AbstractDispatcher<QRInstallerInfo>() {

    /**
     * Public and set before the query starts, so an InstallerAuthCallback holding this dispatcher
     * can read it.
     */
    var sourceId: String? = null

    override
    fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        this.data?.let {
            val log = "InstallerAuthDispatcher"
            AppLogger.logInfo(log, "installerEmail = " + it.installerId + ", from = " + it.from)
            sourceId = qrCodeOption.sourceId
            val installerId = it.installerId
            // If there is no parsed data or the installer id is null, nothing happens and no
            // dialog is shown.
            installerId?.let {
                if (activity is BaseActivity) {
                    activity.showWaitingDialog()
                }

                ARouter.getInstance().navigation(OldConvergencePageService::class.java)
                    .queryBindInstaller(
                        installerId,
                        InstallerAuthCallback(activity, this)
                    )
            }
        }
    }
}
