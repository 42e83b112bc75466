/*
 * Plugs the entrance operate bar into the live-play component framework. It creates an
 * OperateBarController and an OperateBarView, and identifies itself by the ENTRANCE_OPERATE_BAR
 * key, the UNITY display type and hard decoding. It also listens for configuration changes. On a
 * change to landscape it restarts the bar's auto-hide timer if the bar is showing, then asks the
 * entrance fragment to refresh the operate bar, while other orientations do nothing.
 */
package unnamed

import android.content.res.Configuration

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.entrance.component.operatebar.page.OperateBarView
import com.hikvision.hikconnect.liveplay.entrance.page.EntranceLivePlayFragment

class OperateBarComponent(
    fragment: EntranceLivePlayFragment
): BaseLiveComponent(fragment), OnConfigurationChangedListener {

    override fun createController(
            livePlayPage: LivePlayController,
            winMode: Boolean
    ): LivePlayComponent {
        return OperateBarController(livePlayPage)
    }

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView {
        return OperateBarView(livePlayView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (selectedController as OperateBarController?).let {
                it?.let {
                    // reset time schedule
                    if (it.isShowing()) {
                        // Removing the pending hide message before posting a new one leaves a
                        // single timer, so the bar hides 5 seconds after the rotation instead of
                        // at the earlier scheduled time.
                        it.handler.removeMessages(it.hideMsg)
                        it.handler.sendEmptyMessageDelayed(it.hideMsg, 5000L)
                    }
                    // The refresh runs on every change to landscape, whether or not the bar is
                    // showing.
                    it.getEntranceFragment()?.refreshOperateBar()
                }
            }
        }
    }

    override fun getComponentKey(): ComponentKey {
        return ComponentKey.ENTRANCE_OPERATE_BAR
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }

    override fun isHardDecode(): Boolean {
        return true
    }
}
