package com.hikvision.hikconnect.devicesetting.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** A seek bar that reports the user's dragging (start, change, stop) to one track listener. */
class TrackSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatSeekBar(context, attrs) {

    fun setTrackListener(listener: OnSeekBarChangeListener?) {
        setOnSeekBarChangeListener(listener)
    }
}
