package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource

/** The play component of a playback page. */
open class PlaybackComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    /** Where the selected window plays back from: 0 the device's storage card, 1 cloud storage. */
    fun getMode(): Int =
        when ((fragment.selectedController?.getPlaySource() as? PlaybackSource)?.playbackMode) {
            PlaybackMode.PLAY_BACK_FROM_CLOUD -> 1
            else -> 0
        }

    /** Plays the window of [source] again from where it is. */
    fun restartPlay(source: PlaySource?) {
        val window = fragment.playControllers.firstOrNull { it.getPlaySource() === source } ?: return
        window.stopPlay(false)
        window.startPlay(true)
    }
}
