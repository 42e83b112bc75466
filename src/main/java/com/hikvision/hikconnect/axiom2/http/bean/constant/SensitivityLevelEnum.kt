package com.hikvision.hikconnect.axiom2.http.bean.constant

import android.content.Context
import unnamed.R

/** A sensitivity setting (detector or radio jamming), by the level name the panel uses, with its label. */
enum class SensitivityLevelEnum(val type: String, val resId: Int) {
    close("close", R.string.p01_sensitivity_close),
    low("low", R.string.p01_sensitivity_low),
    middle("middle", R.string.p01_sensitivity_middle),
    high("high", R.string.p01_sensitivity_high);

    companion object {
        /** The level of a name the panel reported; null for a name the app does not know. */
        @JvmStatic
        fun getType(type: String?): SensitivityLevelEnum? = values().firstOrNull { it.type == type }

        /** The label of a level name; an unknown name is shown as the panel wrote it. */
        @JvmStatic
        fun getTypeDesc(context: Context?, type: String?): String {
            val level = getType(type) ?: return type ?: ""
            return context?.getString(level.resId) ?: level.type
        }
    }
}
