/*
 * A play component registered under ComponentKey.WINDOW_MODE with the UNITY display type. Its
 * factory methods build no play view, playback view or controller, since all of them return null,
 * and it reports playback and snapshots as unsupported. Its controller property is a
 * PlaybackModeButtonManager created with this component.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

class WindowModePlayComponent(fragment: PlayFragment) : PlayComponent2(fragment), PlayComponentListener {

    override fun getComponentKey(): ComponentKey = ComponentKey.WINDOW_MODE

    override fun getDisplayType(): DisplayType = DisplayType.UNITY

    override val controller = PlaybackModeButtonManager(this)

    override fun isPlaybackSupported(): Boolean {
        return false
    }

    override fun createPlayView(playView: Context): ComponentPlayView? = null

    override fun createPlaybackView(playView: Context): ComponentPlayView? = null

    override fun createController(playController: PlayController2, z: Boolean): PlayController? = null

    override fun isSnapshotEnabled(): Boolean {
        return false
    }

}
