package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/** How a portable panic button is set off, as the panel writes it: by a short press or by holding it. */
enum class TriggerModeEnum(val mode: String, val nameRes: Int) {
    ShortPress("shortPress", R.string.p01_trigger_short_press),
    LongPress("longPress", R.string.p01_trigger_long_press);

    companion object {
        /** The label of a mode; one the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, mode: String?): String {
            val value = values().firstOrNull { it.mode == mode } ?: return mode ?: ""
            return context?.getString(value.nameRes) ?: value.mode
        }
    }
}
