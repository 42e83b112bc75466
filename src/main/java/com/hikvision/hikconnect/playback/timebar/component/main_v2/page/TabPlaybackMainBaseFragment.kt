package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import java.util.Calendar
import unnamed.DayPlaybackSource
import unnamed.PlayController2

/** The tabbed main page of the time bar playback: the time line tells it the time it shows. */
abstract class TabPlaybackMainBaseFragment : PlaybackTimeComponentFragment() {

    fun interface TimeChangeListener {
        fun onTimeChanged(time: Calendar)
    }

    fun getPlaybackSource(): DayPlaybackSource? = playbackSource()

    /** The play of the selected window. */
    val playbackView: PlayController2?
        get() = playbackView()

    /** Tells the pages under the windows that the selected window's play time moved (this page moved it). */
    fun notifyPlayTimeChange() {
        val time = playbackSource()?.getCurrentTime() ?: return
        playComponent()?.notifyTimeChanged(time, this)
    }
}
