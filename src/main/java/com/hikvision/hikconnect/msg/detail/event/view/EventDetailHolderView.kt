package com.hikvision.hikconnect.msg.detail.event.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame of the alarm detail screen; it holds the detail card, [detailView]. */
class EventDetailHolderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val detailView = EventDetailView(context)

    init {
        addView(detailView)
    }
}
