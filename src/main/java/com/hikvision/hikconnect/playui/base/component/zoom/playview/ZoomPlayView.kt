package com.hikvision.hikconnect.playui.base.component.zoom.playview

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import java.util.Locale
import unnamed.R

/** The digital zoom of a window: shows the zoom scale (e.g. "2.0X") while the picture is enlarged. */
open class ZoomPlayView(context: Context) : ComponentPlayView(context) {

    init {
        setContentView(R.layout.zoom_play_view)
        showScale(1f)
    }

    /** Shows [scale]; at 1 (no zoom) the scale is hidden. */
    fun showScale(scale: Float) {
        val text = findViewById<TextView>(R.id.scale_text)
        text.text = String.format(Locale.US, "%.1fX", scale)
        text.visibility = if (scale > 1f) View.VISIBLE else View.GONE
    }
}
