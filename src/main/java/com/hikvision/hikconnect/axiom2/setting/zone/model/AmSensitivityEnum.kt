package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/** A curtain detector's anti-masking sensitivity, as the panel writes it. */
enum class AmSensitivityEnum(val level: String, val nameRes: Int) {
    Low("low", R.string.p01_sensitivity_low),
    Middle("middle", R.string.p01_sensitivity_middle),
    High("high", R.string.p01_sensitivity_high);

    companion object {
        /** The label of a level; a level the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun describe(context: Context?, level: String?): String {
            val value = values().firstOrNull { it.level == level } ?: return level ?: ""
            return context?.getString(value.nameRes) ?: value.level
        }
    }
}
