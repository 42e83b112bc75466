/*
 * Shows a scroll hint inside a component fragment and places it below the status bar. A tap
 * anywhere on the hint's root layout dismisses it. The tap also stores a per-device flag through
 * VoiceSettings, keyed by the device serial.
 */
package com.hikvision.hikconnect.liveplay.vis.component.scrollhint.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.elvoro.iVMS.ui.control.util.Utils
import unnamed.VoiceSettings
import unnamed.R

class ScrollHintFragment : ComponentFragment() {
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vis_scroll_hint_view, container, false)
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is written only when a non-empty serial is known. Without one, the hint is
        // still dismissed but nothing is saved for the device.
        requireView().findViewById<ConstraintLayout>(R.id.scroll_parent_layout).setOnClickListener {
            dismissHint()
            // Remember for this device that the hint has been dismissed
            deviceCameraInfo?.deviceInfo?.deviceSerial?.takeIf { !it.isNullOrEmpty() }?.let {
                VoiceSettings.forDevice(it).setFrameHint(false)
            }
        }

        val p = requireView().findViewById<ConstraintLayout>(R.id.scroll_parent_layout).layoutParams as ViewGroup.MarginLayoutParams

        // getIdentifier returns 0 when the system dimen is missing. In that case the status bar
        // part is 0 and the top margin is only Utils.dip2px of 44.
        val statusBarId = requireContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) requireContext().resources.getDimensionPixelSize(statusBarId) else 0
        p.topMargin = statusBarHeight + Utils.dip2px(requireContext(), 44f)
    }
}
