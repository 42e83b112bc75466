/*
 * Declares a play-page component that adds a scroll-hint view to the VIS live-play page and
 * decides when it is available. It supplies no controller and no top or bottom bar, builds a
 * VisScrollHintView for both the play and preview views, and is not hidden on pause. isAvailable
 * and isAvailableInPortrait both defer to checkHintVisible.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration

import com.hikvision.hikconnect.liveplay.vis.component.scrollhint.view.VisScrollHintView
import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.routertemp.api.constant.Constant

class VisScrollHintComponent constructor(fragment: VisLivePlayFragment) : PlayComponent(fragment) {

    private val componentKey: ComponentKey = ComponentKey.VIS_SCROLL_HINT

    override fun isAvailable(): Boolean {
        return checkHintVisible()
    }

    override fun getComponentKey(): ComponentKey {
        return componentKey
    }

    private val displayType: DisplayType = DisplayType.UNITY

    override fun getDisplayType(): DisplayType {
        return displayType
    }

    override fun isHiddenOnPause(): Boolean {
        return false
    }

    override fun createController(playController: PlayController2, fullScreen: Boolean): PlayController? {
        return null
    }

    override fun createPlayView(playView: Context): ComponentPlayView {
        return VisScrollHintView(playView)
    }

    override fun createPreviewView(playView: Context): ComponentPlayView {
        return VisScrollHintView(playView)
    }

    override fun getTopBar(): ComponentBarView? {
        return null
    }

    override fun getBottomBar(): ComponentBarView? {
        return null
    }

    override fun isFullScreenOnly(): Boolean {
        return false
    }


    override fun isAvailableInPortrait(): Boolean {
        return checkHintVisible()
    }

    /**
     * Returns true only for a VisLivePlayFragment shown in portrait, or in landscape on a pad,
     * whose device has a non-empty serial, whose per-device guide setting is true and whose page
     * count is above 1. For example, portrait with 3 pages and the setting true gives true, while
     * 1 page gives false.
     */
    fun checkHintVisible(): Boolean {
        val visFragment = playFragment as? VisLivePlayFragment ?: return false
        if ((visFragment.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) || (visFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && Constant.isPad)) {
            val deviceSerial: String? = visFragment.deviceInfo?.deviceSerial
            if (!deviceSerial.isNullOrEmpty()) {
                val value = GuideSettings.forDevice(deviceSerial).get()
                return value!! && playFragment.getPageCount() > 1
            }
        }
        return false
    }



}
