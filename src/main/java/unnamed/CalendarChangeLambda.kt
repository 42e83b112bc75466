/*
 * Reacts to a calendar change on the playback page by notifying a play-time change, but only when
 * a playback source exists and the player is currently playing.
 */
package unnamed

import com.hikvision.hikconnect.playback.timebar.component.main_v2.page.TabPlaybackMainBaseFragment
import com.hikvision.hikconnect.playui.common.PlayStatus
import java.util.Calendar

class CalendarChangeLambda(
    private val fragment: TabPlaybackMainBaseFragment
) : Function1<Calendar?, Unit> {

    override fun invoke(calender: Calendar?) {
        if (fragment.getPlaybackSource() != null) {
            val status: PlayStatus? = fragment.playbackView?.playStatus()
            if (status == PlayStatus.PLAYING) {
                fragment.notifyPlayTimeChange()
            }
        }
    }
}
