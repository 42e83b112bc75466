package com.hikvision.hikconnect.util

import android.app.Activity
import android.content.Intent
import android.view.WindowManager
import com.hikvision.hikconnect.main.MainTabActivity

/** Helpers for the app's screens. */
object ActivityUtils {
    /** Shows the status bar over [activity], or hides it (full screen). */
    @JvmStatic
    fun setStatusBarVisible(activity: Activity, visible: Boolean) {
        if (visible) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Back to the main tabs: the screens above them close, and so does [activity]. */
    @JvmStatic
    fun finishToHome(activity: Activity) {
        val intent = Intent(activity, MainTabActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
        activity.finish()
    }
}
