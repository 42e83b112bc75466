package unnamed

import com.hikvision.hikconnect.liveplay.mainlivefullscreen.page.FullScreenLivePlayFragment

/**
 * Base of the presenters of a full-screen live page: the page's control helper and the component
 * bars of its left and right sides (null: no bar on that side).
 */
abstract class FullScreenLivePlayBase(val fragment: FullScreenLivePlayFragment) {

    abstract fun getControlHelper(): ControlHelper

    abstract fun getLeftPanel(): ComponentBarView?

    abstract fun getRightPanel(): ComponentBarView?
}
