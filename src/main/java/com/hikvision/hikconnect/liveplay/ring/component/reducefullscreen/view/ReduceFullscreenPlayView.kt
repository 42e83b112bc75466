/*
 * Provides the button that leaves fullscreen: tapping it sets ringing to true on the
 * RingLivePlayFragment and requests sensor portrait. When the view is detached, the button's
 * layout gravity is set from the component's current orientation.
 */
package com.hikvision.hikconnect.liveplay.ring.component.reducefullscreen.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.R

class ReduceFullscreenPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView) {

    init {
        setContentView(R.layout.reduce_fullscreen_play_view)
        findViewById<ImageButton>(R.id.reduce_fullscreen_button).setOnClickListener { onReduceFullscreenClick(this, it) }
    }

    companion object {
        fun onReduceFullscreenClick(ringReducePlayView: ReduceFullscreenPlayView, view: android.view.View) {
            val ringFragment = ringReducePlayView.component.getFragment() as RingLivePlayFragment
            // SENSOR_PORTRAIT is a different constant from PORTRAIT, so an activity already set to
            // sensor portrait still passes this check.
            if (ringFragment.activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ringFragment.ringing = true
                ringFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onDetachedFromView() {
        val params = findViewById<ImageButton>(R.id.reduce_fullscreen_button).layoutParams as FrameLayout.LayoutParams
        // The button is pinned to the top-right in portrait and to the bottom-right otherwise; the
        // layout params are changed in place.
        if (component.isPortrait()) {
            params.gravity = Gravity.TOP or Gravity.RIGHT
        } else {
            params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
    }
}
