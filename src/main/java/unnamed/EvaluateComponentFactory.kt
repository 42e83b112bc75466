/*
 * A live-play component for the EVALUATE key that shows in multiple-display mode and does not use
 * hard decoding. All of its behaviour comes from the EvaluateController it creates.
 */
package unnamed

import androidx.fragment.app.Fragment

import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

open class EvaluateComponentFactory(fragment: Fragment) : BaseLiveComponent(fragment) {
    override fun getComponentKey(): ComponentKey? = ComponentKey.EVALUATE
    override fun getDisplayType(): DisplayType = DisplayType.MULTIPLE
    override fun isHardDecode(): Boolean = false

    /**
     * Returning null means this component supplies no play view of its own.
     */
    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun createController(livePlayController: LivePlayController, isLandscape: Boolean): LivePlayComponent {
        return EvaluateController(livePlayController)
    }
}
