package com.hikvision.hikconnect.playback.segment.component.record.playview

import android.content.Context
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView

/** The record view laid over a window of the segment playback page. */
class SegmentPlaybackRecordPlayView(context: Context) : ComponentPlayView(context)
