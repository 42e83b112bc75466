package com.hikvision.hikconnect.axiom2.constant

import android.content.Context
import unnamed.R

/**
 * The values of a transmitter output's settings as the panel writes them: its relay mode (a pulse
 * of a set duration or latched), its contact (normally open / closed), the arm types it follows,
 * and the pulse input mode of a wired detector.
 */
enum class OutputModuleStatusEnum(val status: String, val nameRes: Int) {
    Pulse("pulse", R.string.p01_output_pulse),
    Latch("latch", R.string.p01_output_latch),
    NO("NO", R.string.p01_alarm_status_no),
    NC("NC", R.string.p01_alarm_status_nc),
    Away("away", R.string.p01_output_arm_away),
    Stay("stay", R.string.p01_output_arm_stay);

    companion object {
        /** The label of a value; a value the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, status: String?): String {
            val value = values().firstOrNull { it.status == status } ?: return status ?: ""
            return context?.getString(value.nameRes) ?: value.status
        }
    }
}
