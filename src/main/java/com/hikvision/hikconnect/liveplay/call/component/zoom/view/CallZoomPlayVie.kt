/*
 * Subclasses ZoomPlayView so that, once constructed, the scale_text label gets dp-based top and
 * side margins and a simulated bold face.
 */
package com.hikvision.hikconnect.liveplay.call.component.zoom.view

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.playui.base.component.zoom.playview.ZoomPlayView
import com.hikvision.hikconnect.utils.Utils
import unnamed.R

class CallZoomPlayVie(livePlayView: Context) : ZoomPlayView(livePlayView) {
    init {
        findViewById<TextView>(R.id.scale_text)
            .layoutParams
            .apply {
                // The cast requires the label's parent to supply MarginLayoutParams; otherwise
                // construction throws ClassCastException.
                this as ViewGroup.MarginLayoutParams
                topMargin = Utils.dip2px(context, 20f)
                leftMargin = Utils.dip2px(context, 15f)
                rightMargin = Utils.dip2px(context, 15f)
            }
        (findViewById<TextView>(R.id.scale_text)).paint.apply {
            // Fake bold thickens the current typeface's strokes instead of loading a bold font.
            isFakeBoldText = true
        }
    }
}
