package unnamed

import com.hikvision.hikconnect.playui.base.component.speed.controller.PlaySpeed

/**
 * The playback controller of one window: the rate its playback runs at. A change of rate is told
 * to the listeners that follow it (PlaybackSpeedListener).
 */
open class PlaybackController(controller: PlayController2) : PlayController(controller) {

    var playSpeed: PlaySpeed = PlaySpeed.RATE_1

    /** The playback now runs at [speed]: the listeners redraw for it. */
    fun applyPlaySpeed(speed: PlaySpeed) {
        listeners.filterIsInstance<PlaybackSpeedListener>().forEach { it.onPlaySpeedChanged(speed) }
    }
}
