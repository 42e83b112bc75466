/*
 * Entrance-play component page whose player handle is an EntrancePlayController built over this
 * component. It reports key ENTRANCE_PLAY and display type UNITY, creates no view of its own, and
 * forwards configuration changes to that controller.
 */
package unnamed

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey

class EntrancePlayComponent(fragment: Fragment) : LivePlayComponentManager(fragment),
    EntranceComponentCallbacks, ComponentPageInterface {

    /**
     * Built once with this component, the controller is both the player handle and the target of
     * configuration changes.
     */
    private val controller = EntrancePlayController(this)

    override val componentKey: ComponentKey
        get() = ComponentKey.ENTRANCE_PLAY

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun getPlayerHandle(): PlayerHandle<*> {
        return controller
    }

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? {
        return null
    }

    override fun onStart(): DisplayType = displayType

    override fun isPlaying(): ComponentKey = componentKey

    override fun isHardDecode(): Boolean = false

    override val expandable: Boolean
        get() = true

    /**
     * The unity flag is not used; each call returns a new composite wrapping the given controller.
     */
    override fun createController(controller: LivePlayController, unity: Boolean): LivePlayComponent {
        return CompositeLivePlayComponent(controller)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        this.controller.onConfigurationChanged();
    }
}
