package unnamed

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.speed.controller.PlaySpeed
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import java.util.Calendar

/**
 * The playback controller of one window: the rate its playback runs at. A change of rate is told
 * to the listeners that follow it (PlaybackSpeedListener). It also tells the playback start where
 * the window's source is, where it last played and what window and context it plays in.
 */
open class PlaybackController(controller: PlayController2) : PlayController(controller), ComponentController {

    companion object {
        const val TAG = "PlaybackController"
    }

    var playSpeed: PlaySpeed = PlaySpeed.RATE_1

    /** Where the window last played, or null before it played. */
    var lastPlayTime: Calendar? = null

    /** The playback source of the window (a window of a playback page plays one). */
    val playbackSource: PlaybackSource
        get() = controller.getPlaySource() as PlaybackSource

    val playWindow: PlayController2
        get() = controller

    val playContext: Context
        get() = getContext()

    /** The window's play info; a window that is not a playback window has a default one. */
    val playInfo: PlaybackPlayInfo
        get() = (controller as? PlaybackPlayController)?.playInfo ?: PlaybackPlayInfo()

    /** The rate can be changed while the window plays. */
    fun canChangeSpeed(): Boolean = controller.isPlaying()

    /** The playback now runs at [speed]: the listeners redraw for it. */
    fun applyPlaySpeed(speed: PlaySpeed) {
        listeners.filterIsInstance<PlaybackSpeedListener>().forEach { it.onPlaySpeedChanged(speed) }
    }
}
