package unnamed

import android.app.Activity

/** What the root screen hands its local device list page: the screen that owns the page. */
class LocalDeviceListCallback(@JvmField val owner: Owner) {

    /** The page's owner: [activity] is closed when a step the page started ends well. */
    class Owner(@JvmField val activity: Activity)
}
