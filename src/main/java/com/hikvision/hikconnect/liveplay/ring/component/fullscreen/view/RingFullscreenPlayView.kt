/*
 * Shows a fullscreen button over the ring live play view and, when it is tapped, rotates the host
 * activity to match the shape of the video. The init block registers the view as its own
 * PlayViewCallback and keeps the button hidden at first. The button appears when
 * showFullscreenButton is called or when a controller is assigned. The click handler reads the
 * controller's video width and height and requests portrait or landscape from the
 * RingLivePlayFragment. In both cases it then reports a play mode change to that fragment.
 */
package com.hikvision.hikconnect.liveplay.ring.component.fullscreen.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment
import unnamed.AppLogger
import unnamed.LivePlayComponent
import unnamed.PlayViewCallback
import unnamed.R

@SuppressLint("ViewConstructor")
class RingFullscreenPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView), PlayViewCallback {

    init {
        // Registering itself routes showFullscreenButton and the attach and detach callbacks to
        // this view.
        replaceCallback(this)
        setContentView(R.layout.fullscreen_play_view)
        findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.GONE
        findViewById<ImageButton>(R.id.fullscreen_button).setOnClickListener { onFullscreenClick(this, it) }
    }

    override fun showFullscreenButton() {
        findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.VISIBLE
    }

    override var controller: LivePlayComponent?
        get() = super.controller
        set(value) {
            super.controller = value
            // A null controller makes both comparisons false (null is not 0), so the button is
            // shown; only a known zero dimension hides it.
            if (controller?.videoWidth == 0 || controller?.videoHeight == 0) {
                findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.GONE
            } else {
                findViewById<ImageButton>(R.id.fullscreen_button).visibility = View.VISIBLE
            }
        }

    companion object {
        fun onFullscreenClick(playView: RingFullscreenPlayView, view: View) {
            // The cast assumes the component's fragment is a RingLivePlayFragment and throws
            // otherwise.
            val ringFragment = playView.component.getFragment() as RingLivePlayFragment
            // Both values are null only when the controller is null, which makes the `!!` calls
            // below safe.
            if (playView.controller?.videoHeight != null && playView.controller?.videoWidth != null) {
                AppLogger.logDebug("RingFullscreenPlayView", "fullscreen click videoWidth : ${playView.controller?.videoWidth}  videoHeight : ${playView.controller?.videoHeight}")
                // For example, 720x1280 is taller than wide and takes this branch; 1920x1080 or a
                // square frame goes to landscape.
                if (playView.controller!!.videoHeight > playView.controller!!.videoWidth) {
                    //竖屏
                    val ratio = playView.controller!!.videoHeight.toFloat() / playView.controller!!.videoWidth
                    ringFragment.setWindowRatio(ratio)
                    ringFragment.ringing = false
                    ringFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    ringFragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
                ringFragment.onPlayModeChanged(48)
            }
        }
    }

    override fun onPlayViewDetached() {

    }

    override fun onPlayViewAttached() {

    }
}
