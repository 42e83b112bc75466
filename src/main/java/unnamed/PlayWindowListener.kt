package unnamed

import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * Hears what happens to the page's selected window and its device's switches: the window was reset
 * or updated, a window index changed state, the siren was switched or read.
 */
interface PlayWindowListener {
    fun onWindowReset() {}

    fun onWindowUpdate(m: DeviceCameraInfo?, windowMode: WindowMode) {}

    fun onIndexStateChanged(index: Int, value: Boolean) {}

    /** The siren was switched [open] (on) or off. */
    fun setSirenOn(open: Boolean) {}

    /** The siren's state was read: it can be switched ([enable]) and is [open]. */
    fun setSirenState(enable: Boolean, open: Boolean) {}
}
