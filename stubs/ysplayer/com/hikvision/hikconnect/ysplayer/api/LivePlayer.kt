// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): the live stream of one
// camera channel, drawn on a view. There is no device or stream server here: start() opens the
// stream at once and it carries no picture (video size 0 x 0); stop() closes it.
package com.hikvision.hikconnect.ysplayer.api

import android.view.View

class LivePlayer(val deviceSerial: String?, val channelNo: Int) {

    interface Listener {
        fun onPlayStarted(player: LivePlayer)

        fun onPlayStopped(player: LivePlayer)
    }

    var listener: Listener? = null

    /** The view the picture would be drawn on. */
    var displayView: View? = null

    var isPlaying: Boolean = false
        private set

    /** The size of the decoded picture; 0 while no frame came. */
    val videoWidth: Int = 0
    val videoHeight: Int = 0

    fun start() {
        if (isPlaying) return
        isPlaying = true
        listener?.onPlayStarted(this)
    }

    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        listener?.onPlayStopped(this)
    }
}
