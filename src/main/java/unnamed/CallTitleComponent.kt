/*
 * Supplies a call screen's title bar as a play component: it offers portrait and landscape title
 * fragments and turns off its play view, overlay and controller. Configuration changes and scale
 * changes both call updateTitleFragment. That method decides whether the title is shown from the
 * activity's requested orientation, the host's full-screen state and the pad flag.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import com.hikvision.hikconnect.liveplay.call.component.title.page.CallTitleLandFragment
import com.hikvision.hikconnect.liveplay.call.component.title.page.CallTitlePortraitFragment
import com.hikvision.hikconnect.liveplay.call.page.CallLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.routertemp.api.constant.Constant

class CallTitleComponent(fragment: PlayFragment) : PlayComponent(
    fragment
), ConfigurationChangeListener, ScaleChangeListener {
    override fun getComponentKey(): ComponentKey? = ComponentKey.RING_TITLE

    override fun isLandscapeTitleEnabled(): Boolean {
        return true
    }

    override fun isPortraitTitleEnabled(): Boolean {
        return true
    }

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override fun isPlayViewEnabled(): Boolean {
        return false
    }

    override fun isOverlayEnabled(): Boolean {
        return false
    }

    override fun createPlayView(context: Context): ComponentPlayView? {
        return null
    }

    override fun createPlayViewLarge(context: Context): ComponentPlayView? {
        return null
    }

    /**
     * Returns null, as the two play view factories above do; the component only contributes title
     * fragments.
     */
    override fun createPlayController(
        activity: PlayController2,
        landscape: Boolean
    ): PlayController? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateTitleFragment()
    }

    override fun createLandTitleFragment(): ComponentBarView? {
        return CallTitleLandFragment()
    }

    override fun createPortraitTitleFragment(): ComponentBarView? {
        return CallTitlePortraitFragment()
    }

    override fun onScaleChanged(scale: Float, realScale: Float) {
        updateTitleFragment()
    }

    /**
     * Requires the host fragment to be a CallLivePlayFragment, since the cast throws otherwise. In
     * requested portrait the title is shown unless the host is full screen. Any other requested
     * orientation shows it only when Constant.isPad is true.
     */
    fun updateTitleFragment() {
        (fragment as CallLivePlayFragment)?.let {
            val activity: Activity? = it.getActivity()
            // Reads the orientation the activity requested rather than the current configuration.
            // A missing activity falls through to the pad check, so a phone with no activity hides
            // the title.
            if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (it.isFullScreen()) {
                    hideComponentView()
                } else {
                    showComponentView()
                }
            } else if (Constant.isPad) {
                showComponentView()
            } else {
                hideComponentView()
            }
        }
    }
}
