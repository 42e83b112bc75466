/*
 * Two-argument callback for play list changes. It ignores the previous list and passes only the
 * LivePlaySource entries of the current list to the fragment.
 */
package unnamed

import com.hikvision.hikconnect.play.mainplay.MainPlayFragment
import com.hikvision.hikconnect.playui.common.source.LivePlaySource

class PlayListChangeCallback(private val fragment: MainPlayFragment) : Function2<List<Any?>, List<Any?>, Unit> {
    override fun invoke(pre: List<Any?>, cur: List<Any?>) {
        fragment.updateLivePlaySources(cur.filterIsInstance<LivePlaySource>())
    }
}
