package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

/** A port's link state as the device names it; anything else counts as disconnected. */
enum class PortLinkStatusEnum(val value: String) {
    CONNECTED("connected"),
    DISCONNECTED("disconnected");

    companion object {
        @JvmStatic
        fun from(value: String?): PortLinkStatusEnum = values().firstOrNull { it.value == value } ?: DISCONNECTED
    }
}
