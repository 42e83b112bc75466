/*
 * Registers the zoom feature with the live-play component framework. It creates a ZoomPlayView and
 * a zoom controller, and reports the ZOOM key, the UNITY display type and hard decoding.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.zoom.view.ZoomPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class ZoomComponent(fragment: Fragment) : BaseLiveComponent(fragment) {
    /**
     * Fixed at true, so createController returns a ZoomPlayController for every call.
     */
    val useNewController = true

    /**
     * winMode has no effect on which controller is created.
     */
    override fun createController(
        livePlayPage: LivePlayController,
        winMode: Boolean
    ): LivePlayComponent {
        return if (this.useNewController) ZoomPlayController(livePlayPage) else ZoomPlayControllerLegacy(
            livePlayPage
        )
    }

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView {
        return ZoomPlayView(livePlayView)
    }

    override fun isHardDecode(): Boolean {
        return true
    }

    override fun getComponentKey(): ComponentKey {
        return ComponentKey.ZOOM
    }

    override fun getDisplayType(): DisplayType {
        return DisplayType.UNITY
    }
}
