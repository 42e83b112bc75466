package com.hikvision.hikconnect.axiom2.constant

/**
 * A subsystem's arm state. value is the ISAPI state text; arming is the local state while an arm
 * request is under way.
 */
enum class SubStatusEnum(val value: String) {
    away("away"),
    stay("stay"),
    disarm("disarm"),
    arming("arming");

    companion object {
        /** The state for an ISAPI text; null or an unknown text gives null. */
        @JvmStatic
        fun getByValue(value: String?): SubStatusEnum? = values().firstOrNull { it.value == value }
    }
}
