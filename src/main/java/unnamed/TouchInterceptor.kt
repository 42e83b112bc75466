package unnamed

import android.view.MotionEvent

/**
 * Decides for an ExtFrameLayout whether a touch stops at the layout instead of going to its
 * children. [interception] is the layout's own answer, which is the default.
 */
interface TouchInterceptor {
    fun onInterceptTouch(ev: MotionEvent, interception: () -> Boolean): Boolean = interception()
}
