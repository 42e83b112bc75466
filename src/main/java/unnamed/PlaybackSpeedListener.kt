package unnamed

import com.hikvision.hikconnect.playui.base.component.speed.controller.PlaySpeed

/** Follows the rate of a window's playback. */
interface PlaybackSpeedListener {
    fun onPlaySpeedChanged(speed: PlaySpeed)

    /** The user changed the rate by hand ([state]: how far the change went). */
    fun speedManualOperate(state: Int) {}
}
