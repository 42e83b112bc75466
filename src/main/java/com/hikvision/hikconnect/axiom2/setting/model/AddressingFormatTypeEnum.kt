package com.hikvision.hikconnect.axiom2.setting.model

/** How a server is addressed: by IP address or by host name (key as the panel names it). */
enum class AddressingFormatTypeEnum(val key: String) {
    IPADDRESS("ipaddress"),
    HOSTNAME("hostname")
}
