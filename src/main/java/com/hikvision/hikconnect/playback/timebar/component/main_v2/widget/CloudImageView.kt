package com.hikvision.hikconnect.playback.timebar.component.main_v2.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The cover picture of a cloud record segment in the segment list. */
class CloudImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
