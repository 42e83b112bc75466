/*
 * Supplies the ring-count component for a ring live-play fragment: it uses key RING_COUNT and
 * display type UNITY, turns off hardware decoding, and builds a RingCountPlayComponent from the
 * live-play controller.
 */
package unnamed

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment

class RingLivePlayComponentProvider(ringLivePlayFragment: RingLivePlayFragment) : BaseLiveComponent(ringLivePlayFragment)  {
    override fun getComponentKey(): ComponentKey {
        return ComponentKey.RING_COUNT
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }

   /**
    * isDeviceSupport is ignored, so the component is created whatever its value.
    */
   override fun createController(livePlayController: LivePlayController, isDeviceSupport: Boolean): LivePlayComponent {
        return RingCountPlayComponent(livePlayController)
   }

   override fun isHardDecode(): Boolean {
        return false
    }

    /**
     * This component supplies no view of its own.
     */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

}
