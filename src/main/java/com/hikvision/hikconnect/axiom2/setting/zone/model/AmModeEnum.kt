package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/**
 * How a curtain detector's anti-masking (AM) reports that it is covered, as the panel writes it:
 * as an alarm of the zone or as a fault of the detector.
 */
enum class AmModeEnum(val mode: String, val nameRes: Int) {
    Alarm("alarm", R.string.p01_am_mode_alarm),
    Fault("fault", R.string.p01_am_mode_fault);

    companion object {
        /** The label of a mode; a mode the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun describe(context: Context?, mode: String?): String {
            val value = values().firstOrNull { it.mode == mode } ?: return mode ?: ""
            return context?.getString(value.nameRes) ?: value.mode
        }

        /** The label of a mode (describe). */
        @JvmStatic
        fun getDisplayName(context: Context?, mode: String?): String = describe(context, mode)
    }
}
