package unnamed

import com.hikvision.hikconnect.hikrouter.page.add.RouterSadpDeviceInfo

/** What a page wants to hear of a SADP search on the local network. */
abstract class SadpSearchListener {

    /** A device answered the search (on the UI thread); the search has stopped. */
    open fun onDeviceFound(sadpDeviceInfo: RouterSadpDeviceInfo) {
    }

    /** The search window ended without any device. */
    open fun onSearchTimeout() {
    }

    /** The search timer ran out: unless a device was found first, the search timed out. */
    open fun onSearchFinished() {
        onSearchTimeout()
    }
}
