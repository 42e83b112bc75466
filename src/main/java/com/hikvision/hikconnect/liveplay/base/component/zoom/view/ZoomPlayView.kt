/*
 * ZoomPlayView handles pinch-to-zoom on a live window. Touch events go to a ScaleGestureDetector,
 * and each scale step multiplies the controller's current scale by the gesture factor. The
 * controller reports scale changes back through ZoomCallback, and the label redraws only from
 * those callbacks.
 */
package com.hikvision.hikconnect.liveplay.base.component.zoom.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import unnamed.ZoomCallback
import unnamed.ZoomPlayerBase
import java.util.Locale
import unnamed.R

/**
 * The digital zoom of a live window: a pinch on the window zooms the picture (through the
 * window's ZoomPlayerBase controller, 1x to 8x), and the scale shows while it is above 1x.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class ZoomPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), ZoomCallback {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val zoom = controller as? ZoomPlayerBase ?: return false
            // The controller is given the current view size on every step, so a resized window
            // zooms against its present bounds.
            zoom.setViewSize(width, height)
            // Zoom accumulates across steps. A scale of 2.0 and a factor of 1.1 request 2.2, and
            // any limits are left to the controller.
            zoom.setZoom(zoom.scale * detector.scaleFactor)
            return true
        }
    })

    init {
        replaceCallback(this)
        setContentView(R.layout.zoom_play_view)
        showScale(1f)
        // The detector's result becomes the touch handler's result.
        setOnTouchListener { _, event: MotionEvent ->
            scaleDetector.onTouchEvent(event)
        }
    }

    private fun showScale(scale: Float) {
        val text = findViewById<TextView>(R.id.scale_text)
        // One decimal place in the US locale, so 2.25 shows as "2.3X". At 1x or below the label is
        // hidden.
        text.text = String.format(Locale.US, "%.1fX", scale)
        text.visibility = if (scale > 1f) View.VISIBLE else View.GONE
    }

    override fun notifyScaleChanged(scale: Float, pivotX: Float, pivotY: Float) {
        showScale(scale)
    }

    override fun notifyZoomStart() {
        showScale(1f)
    }

    override fun notifyPlayStart() {}

    override fun notifyPlayIndex(index: Int) {}

    override fun notifyPlayEnd() {}

    override fun notifyPan(x: Float, y: Float) {}
}
