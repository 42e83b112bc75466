/*
 * Base page for the traffic component in live play. It registers under the TRAFFIC key with UNITY
 * display and builds a TrafficComponentImpl from the controller. It creates no component view of
 * its own and is off by default unless a subclass overrides isEnabledByDefault. It exposes public
 * last and current traffic byte counters that both start at 0.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

/**
 * 流量统计base组件
 */
abstract class TrafficPlayComponentBase(fragment: Fragment) : ComponentPage(fragment) {
    /** 上一次的播放流量  */
    var lastTrafficBytes: Long = 0
    /** 当前流量  */
    var currentTrafficBytes: Long = 0

    override fun getComponentKey(): ComponentKey {
        return ComponentKey.TRAFFIC
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }

    override fun createComponentView(playPlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * isPlayBack is not used, so live view and playback get the same implementation.
     */
    override fun createComponent(
        controller: LivePlayController,
        isPlayBack: Boolean
    ): LivePlayComponent {
        return TrafficComponentImpl(controller)
    }

    open fun isEnabledByDefault(): Boolean {
        return false
    }
}
