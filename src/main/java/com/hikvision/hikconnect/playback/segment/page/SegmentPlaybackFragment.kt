package com.hikvision.hikconnect.playback.segment.page

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.ysplayer.api.LivePlayer

/**
 * The segment playback page of the main playback screen: it plays record segments in windows of
 * its own, and stops them all when the screen asks (e.g. before a blocking dialog).
 */
class SegmentPlaybackFragment : Fragment() {

    /** The players of the segments this page is playing. */
    val players = mutableListOf<LivePlayer>()

    fun stopAllPlay() {
        for (player in players) {
            player.stop()
        }
    }
}
