package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.ys.yslog.YsLog

/** Sets up an add-flow page before it is created: the add pages are laid out for portrait. */
fun prepareActivity(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/** Logs the use of button [btnId] on [activity]. */
@Suppress("UNUSED_PARAMETER")
fun logBtnEvent(activity: Activity, btnId: Int) {
    YsLog.log(AppBtnEvent(btnId))
}

/** The extra [name], or "" when it is missing. */
fun Intent.getStringExtraNotNull(name: String): String = getStringExtra(name) ?: ""
