package unnamed

import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.PlayStatus

/** The view of one play window, as its controllers see it. */
interface PlayWindowView {

    fun getFragment(): PlayFragment?

    fun onPlaybackPaused(status: PlayStatus) {}

    fun onPlaybackResumed(status: PlayStatus) {}
}
