package unnamed

import android.view.View

/** Logs a click of the button [view] (its kind named by [tag]) as the app's button event [eventId]. */
fun CommonHelpers.logButtonEvent(view: View, tag: String, eventId: Int) {
    logButtonEvent(eventId)
}
