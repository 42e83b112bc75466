/*
 * A single-display playback-quality component that creates separate landscape and portrait
 * fragments and controllers. It has no play views of its own and turns off floating,
 * picture-in-picture, casting and download. The controller it makes depends on the orientation,
 * and it only accepts a playback controller.
 */
package unnamed

import android.content.Context

import com.hikvision.hikconnect.playui.base.component.base.DisplayType
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.base.component.playbackquality.page.PlaybackQualityLandscapeFragment
import com.hikvision.hikconnect.playui.base.component.playbackquality.page.PlaybackQualityPortraitFragment
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey

open class PlaybackQualityFactory(fragment: PlayFragment) : PlayComponent(fragment) {
    override fun getComponentKey(): ComponentKey = ComponentKey.PLAYBACK_QUALITY
    override fun getDisplayType(): DisplayType = DisplayType.SINGLE

    override fun isFloatingAllowed(): Boolean = false

    override fun isPipSupported(): Boolean = false

    override fun isCastSupported(): Boolean = false

    override fun isDownloadSupported(): Boolean = false

    override fun createLandscapeFragment(): ComponentBarView = PlaybackQualityLandscapeFragment()

    override fun createLandscapePlayView(playView: Context): ComponentPlayView? = null

    override fun createPortraitFragment(): ComponentBarView = PlaybackQualityPortraitFragment()

    override fun createPortraitPlayView(playView: Context): ComponentPlayView? = null

    override fun createController(playController: PlayController2, isLandscape: Boolean): PlayController? {
        // require throws IllegalArgumentException for any other controller type. Passing the check
        // smart-casts playController so it can be given to the quality controllers below.
        require(playController is PlaybackPlayController)
        return if (isLandscape) LandscapePlaybackQualityController(playController) else PortraitPlaybackQualityController(playController)
    }
}
