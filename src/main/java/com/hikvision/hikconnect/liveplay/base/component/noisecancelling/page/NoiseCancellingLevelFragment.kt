/*
 * This dialog lets the user pick a noise cancelling level for one window. It reads the window's
 * current level from its NoiseCancellingComponent2 controller and checks the matching radio
 * button. A new pick is saved for the device channel, set on the window and announced, and then
 * the dialog closes.
 */
package com.hikvision.hikconnect.liveplay.base.component.noisecancelling.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentDialog
import com.hikvision.hikconnect.playui.base.component.noisecancelling.NoiseCancellingLevel
import unnamed.NoiseCancellingComponent2
import unnamed.NoiseCancellingLevelRequest
import unnamed.R

/**
 * The noise cancelling page of a live window: the levels, the window's one checked. Choosing
 * another keeps it for the camera channel, gives it to the window and closes the page.
 */
class NoiseCancellingLevelFragment : ComponentDialog() {

    /**
     * Indexed by NoiseCancellingLevel ordinal in both directions. The order must match the enum's
     * order exactly, or checks and picks point to the wrong level.
     */
    private val levelIds = intArrayOf(
        R.id.noise_cancelling_disable,
        R.id.noise_cancelling_low,
        R.id.noise_cancelling_middle,
        R.id.noise_cancelling_high
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.noise_cancelling_level_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = view.findViewById<RadioGroup>(R.id.noise_cancelling_level_group)
        val current = (controller as NoiseCancellingComponent2?)?.noiseCancellingLevel ?: NoiseCancellingLevel.DISABLE
        // With no controller, DISABLE is checked.
        group.check(levelIds[current.ordinal])
        // Set after the initial check so that showing the current level does not count as a pick.
        // Unknown ids, such as -1 from a cleared group, give index -1 and are ignored.
        group.setOnCheckedChangeListener { _, checkedId ->
            val index = levelIds.indexOf(checkedId)
            if (index >= 0) selectLevel(NoiseCancellingLevel.values()[index])
        }
    }

    private fun selectLevel(level: NoiseCancellingLevel) {
        val window = controller as NoiseCancellingComponent2? ?: return
        if (window.noiseCancellingLevel != level) {
            val camera = window.playbackInfo
            val serial = camera.deviceSerial
            // With no device serial, the level is not saved but is still applied to the window.
            if (!serial.isNullOrEmpty()) {
                NoiseCancellingLevelRequest(serial, camera.channelNo).save(level.ordinal)
            }
            window.noiseCancellingLevel = level
            window.onNoiseCancellingLevelChanged(level)
        }
        // Picking the level already set only closes the page.
        dismiss()
    }
}
