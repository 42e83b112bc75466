/*
 * Declares noise cancelling as a live-play component page with key NOISE_CANCELLING and display
 * type MULTIPLE. It is offered only in live view, not in playback, cloud or fullscreen. Its
 * controller is NoiseCancellingComponent2, and the page and the setting fragment are each a new
 * NoiseCancellingLevelFragment.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.component.noisecancelling.page.NoiseCancellingLevelFragment
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class NoiseCancellingComponent(fragment: Fragment) : ComponentPage(fragment), TabDelegate {
    override fun getComponentKey() = ComponentKey.NOISE_CANCELLING
    override fun getDisplayType() = DisplayType.MULTIPLE

    /**
     * Created once with this page and returned by every getPresenter call.
     */
    val helper = NoiseCancellingPresenter(this)

    override fun isPlaybackSupported() = false
    override fun isCloudSupported() = false
    override fun isFullscreenSupported() = false

    override fun createController(livePlayController: LivePlayController, isSupport: Boolean): LivePlayComponent {
        return NoiseCancellingComponent2(livePlayController)
    }

    override fun createPageFragment(): ComponentContract {
        return NoiseCancellingLevelFragment()
    }

    override fun getPresenter() = helper

    override fun createSettingFragment(): ComponentContract {
        return NoiseCancellingLevelFragment()
    }

    override fun createPlayView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

}
