package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/** What a timeout zone does when its time runs out without being restored. */
enum class TimeoutTypeEnum(val value: String, val resId: Int) {
    Recover("recover", R.string.p01_timeout_recover),
    Alarm("alarm", R.string.p01_timeout_alarm);

    companion object {
        @JvmStatic
        fun getType(value: String?): TimeoutTypeEnum? = values().firstOrNull { it.value == value }
    }
}
