package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/** The chime sounds of a zone, by the panel's name. */
enum class ChimeTypeEnum(val value: String, val resId: Int) {
    DoorBell("doorbell", R.string.p01_chime_doorbell),
    DingDong("dingdong", R.string.p01_chime_dingdong),
    Custom("custom", R.string.p01_chime_custom);

    companion object {
        @JvmStatic
        fun getType(value: String?): ChimeTypeEnum? = values().firstOrNull { it.value == value }
    }
}
