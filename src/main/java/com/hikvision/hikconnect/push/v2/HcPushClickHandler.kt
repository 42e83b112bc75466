package com.hikvision.hikconnect.push.v2

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.main.MainTabActivity

/**
 * Handles a tapped notification: the app's messages are shown on the main screen's message tab, which gets the
 * notification's message, ext and title with it.
 */
object HcPushClickHandler {
    const val EXTRA_PUSH_MESSAGE = "com.hikvision.hikconnect.EXTRA_PUSH_MESSAGE"
    const val EXTRA_PUSH_EXT = "com.hikvision.hikconnect.EXTRA_PUSH_EXT"
    const val EXTRA_PUSH_TITLE = "com.hikvision.hikconnect.EXTRA_PUSH_TITLE"

    @JvmStatic
    fun handleNotificationInfo(context: Context, message: String?, ext: String?, title: String?) {
        val intent = Intent(context, MainTabActivity::class.java)
        intent.putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
        intent.putExtra(EXTRA_PUSH_MESSAGE, message)
        intent.putExtra(EXTRA_PUSH_EXT, ext)
        intent.putExtra(EXTRA_PUSH_TITLE, title)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }
}
