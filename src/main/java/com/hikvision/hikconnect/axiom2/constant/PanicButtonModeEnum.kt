package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/**
 * What a panic button does when pressed, as the panel writes it: it raises a panic alarm, or it
 * switches the relay (output) it is linked to (associateRelayCfg).
 */
enum class PanicButtonModeEnum(val type: String, val nameResId: Int) {
    PanicAlarm("panicAlarm", R.string.p01_panic_mode_alarm),
    AutoControl("autoControl", R.string.p01_panic_mode_auto_control);

    companion object {
        @JvmStatic
        fun fromType(type: String?): PanicButtonModeEnum? = values().firstOrNull { it.type == type }
    }
}
