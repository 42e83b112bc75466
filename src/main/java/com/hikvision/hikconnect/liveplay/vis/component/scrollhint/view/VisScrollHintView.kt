/*
 * Play-view version of the scroll hint, using the same layout and the same VoiceSettings
 * per-device flag as the fragment version. The first touch while the hint is visible hides it and
 * sets the flag to false for the current device's serial. Each time a play source is bound, the
 * hint is hidden again if that device's flag is already false or no device info is available.
 */
package com.hikvision.hikconnect.liveplay.vis.component.scrollhint.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.common.source.LivePlaySource
import com.hikvision.hikconnect.playui.common.source.PlaybackSource
import unnamed.DeviceCameraInfo
import unnamed.R
import unnamed.VoiceSettings

@SuppressLint("ViewConstructor")
class VisScrollHintView(playView: Context) : ComponentPlayView(playView) {
    init {
        setContentView(R.layout.vis_scroll_hint_view)
        // Returning true consumes every touch on the layout, so the touch that dismisses the hint
        // is not passed on to other views.
        findViewById<ConstraintLayout>(R.id.scroll_parent_layout).setOnTouchListener { _, _ ->
            if (findViewById<ConstraintLayout>(R.id.scroll_parent_layout).visibility == View.VISIBLE) {
                findViewById<ConstraintLayout>(R.id.scroll_parent_layout).visibility = View.GONE
                currentDeviceCameraInfo()?.deviceInfo?.deviceSerial?.takeIf { !it.isNullOrEmpty() }?.let {
                    VoiceSettings.forDevice(it).setFrameHint(false)
                }
            }
            true
        }
    }

    override fun onPlaySourceBound() {
        super.onPlaySourceBound()
        val info = currentDeviceCameraInfo()
        // Hide the hint once it has been dismissed for this device
        if (info?.deviceInfo == null || VoiceSettings.forDevice(info.deviceInfo.deviceSerial).isFrameHint() == false) {
            findViewById<ConstraintLayout>(R.id.scroll_parent_layout).visibility = View.GONE
        }
    }

    /**
     * Reads device info from the property each source type carries. Any other source type yields
     * null, which onPlaySourceBound treats as a reason to hide the hint.
     */
    private fun currentDeviceCameraInfo(): DeviceCameraInfo? {
        return when (playSource) {
            is PlaybackSource -> (playSource as? PlaybackSource)?.deviceCameraInfo
            is LivePlaySource -> (playSource as? LivePlaySource)?.sourceInfo
            else -> null
        }
    }
}
