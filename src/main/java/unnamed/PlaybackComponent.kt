package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.PlaybackMode
import com.hikvision.hikconnect.playui.common.source.PlaybackSource

/** The play component of a playback page. */
open class PlaybackComponent(fragment: PlayFragment) : PlayComponent(fragment) {

    /** Where the selected window plays back from: 0 the device's storage card, 1 cloud storage. */
    fun getMode(): Int =
        when ((fragment.selectedController?.getPlaySource() as? PlaybackSource)?.playbackMode) {
            PlaybackMode.PLAY_BACK_FROM_CLOUD -> 1
            else -> 0
        }
}
