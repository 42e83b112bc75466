package unnamed

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

/**
 * Follows the phone's turning on the ring page: a page the user put in landscape (full screen) goes
 * back to portrait when the phone is held upright again.
 */
class RingOrientationListener(private val fragment: RingLivePlayFragment, context: Context?) :
    OrientationEventListener(context ?: AppContextHolder.context) {

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        val activity = fragment.activity ?: return
        val upright = orientation < 30 || orientation > 330
        if (upright && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }
}
