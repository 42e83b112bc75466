/*
 * Full-screen live-play presenter whose control helper is a FullScreenControlHelper built on
 * itself; it reports no left or right component panel and returns null for both.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.mainlivefullscreen.page.FullScreenLivePlayFragment

class FullScreenLivePlayPresenter(fragment: FullScreenLivePlayFragment) : FullScreenLivePlayBase(fragment), FullScreenControlCallback {
    private val controlHelper = FullScreenControlHelper(this)

    override fun getControlHelper(): ControlHelper = this.controlHelper

    override fun getLeftPanel(): ComponentBarView? = null

    override fun getRightPanel(): ComponentBarView? = null
}
