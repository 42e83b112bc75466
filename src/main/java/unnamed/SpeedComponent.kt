/*
 * Play component for playback speed that has no play view and no sub-components and is hidden from
 * the toolbar and the more menu. It appears only through its bar views, each backed by a new
 * SpeedFragment, and it builds its controller only for playback play controllers.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.component.speed.page.SpeedFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

open class SpeedComponent(fragment: PlayFragment) : PlayComponent(fragment) {
    private val componentKey = ComponentKey.SPEED
    private val displayType = DisplayType.MULTIPLE
    override fun getComponentKey(): ComponentKey {
        return componentKey
    }

    override fun getDisplayType(): DisplayType {
        return displayType
    }

    override fun isDefaultVisible(): Boolean {
        return false
    }
    /**
     * Returning null in both orientations means the component draws nothing on the play view.
     */
    override fun createPlayView(playView: Context): ComponentPlayView? {
        return null
    }

    override fun createLandscapePlayView(playView: Context): ComponentPlayView? {
        return null

    }
    override fun hasSubComponent(): Boolean {
        return false
    }
    /**
     * Each call builds a new SpeedFragment, so the primary and secondary bars never share an
     * instance.
     */
    override fun createBarView(): ComponentBarView? {
        return SpeedFragment()
    }
    override fun createSecondaryBarView(): ComponentBarView? {
        return SpeedFragment()
    }
    override fun showInToolbar(): Boolean {
        return false
    }
    override fun showInMoreMenu(): Boolean {
        return false
    }
    /**
     * require throws IllegalArgumentException for any controller that is not a playback
     * controller. After that check the cast-free constructor call is valid.
     */
    override fun createComponentController(playController: PlayController, isPlaying: Boolean): ComponentController {
        require(playController is PlaybackPlayController)
        return PlaybackController(playController)
    }

}
