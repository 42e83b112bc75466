/*
 * Handles taps on push notifications. It reads the "ext", "message" and "id" extras and logs them.
 * It passes them to HcPushClickHandler.handleNotificationInfo, with "id" as the title argument,
 * then finishes without showing any UI of its own.
 */
package com.hikvision.hikconnect.push

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.push.v2.HcPushClickHandler
import unnamed.AppLogger

class MessageReceiverActivity : Activity() {
    companion object {
        const val TAG = "MessageReceiverActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logDebug(TAG, "onCreate")
        ARouter.getInstance().inject(this)
        val bundle = intent.extras
        // Without extras there is nothing to dispatch, so the activity closes at once.
        if (bundle == null) {
            finish()
            return
        }

        val notificationExt = bundle.getString("ext")
        val notificationMessage = bundle.getString("message")
        val notificationTitle = bundle.getString("id")
        AppLogger.logDebug(TAG, "fcm notification click in MessageReceiverActivity old&new sdk")
        AppLogger.logDebug(TAG, "notificationExt: $notificationExt")
        AppLogger.logDebug(TAG, "notificationMessage: $notificationMessage")

        HcPushClickHandler.handleNotificationInfo(
            this,
            notificationMessage,
            notificationExt,
            notificationTitle
        )

        // Finishes regardless of what the click handler did, because this activity never sets a
        // content view.
        finish()
    }
}
