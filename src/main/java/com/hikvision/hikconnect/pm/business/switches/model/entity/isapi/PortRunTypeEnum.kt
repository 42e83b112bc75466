package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

/** A port's physical type as the device names it; anything else counts as electrical. */
enum class PortRunTypeEnum(val value: String) {
    ELECTRICAL("electrical"),
    OPTICAL("optical");

    companion object {
        @JvmStatic
        fun from(value: String?): PortRunTypeEnum = values().firstOrNull { it.value == value } ?: ELECTRICAL
    }
}
