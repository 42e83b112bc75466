/*
 * Lets the main play fragment claim touches while its camera list is showing. A visible
 * camera_list_layout makes onInterceptTouch return true; otherwise the TouchInterceptor default
 * decides, using the given interception.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.hikvision.hikconnect.library.view.extlayout.ExtFrameLayout
import com.hikvision.hikconnect.play.mainplay.MainPlayFragment

internal class MainPlayTouchInterceptor(val fragment: MainPlayFragment) : TouchInterceptor {
    override fun onInterceptTouch(
        ev: MotionEvent,
        interception: () -> Boolean
    ): Boolean {
        val main = fragment.view
        val list = main?.findViewById<ExtFrameLayout>(
            R.id.camera_list_layout
        )
        return if (list!!.visibility == View.VISIBLE) {
            true
        } else {
            super.onInterceptTouch(ev, interception)
        }
    }
}
