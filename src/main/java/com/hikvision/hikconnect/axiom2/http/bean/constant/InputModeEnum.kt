package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/** The contact type of an external input; "customize" has its own pulse time and count. */
enum class InputModeEnum(val value: String, val resId: Int) {
    NormallyOpen("NO", R.string.p01_alarm_status_no),
    NormallyClosed("NC", R.string.p01_alarm_status_nc),
    Customize("customize", R.string.p01_input_mode_customize);

    companion object {
        @JvmStatic
        fun getType(value: String?): InputModeEnum? = values().firstOrNull { it.value == value }
    }
}
