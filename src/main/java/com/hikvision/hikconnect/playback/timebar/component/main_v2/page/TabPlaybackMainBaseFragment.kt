package com.hikvision.hikconnect.playback.timebar.component.main_v2.page

import java.util.Calendar

/** The tabbed main page of the time bar playback: the time line tells it the time it shows. */
abstract class TabPlaybackMainBaseFragment : PlaybackTimeComponentFragment() {

    fun interface TimeChangeListener {
        fun onTimeChanged(time: Calendar)
    }
}
