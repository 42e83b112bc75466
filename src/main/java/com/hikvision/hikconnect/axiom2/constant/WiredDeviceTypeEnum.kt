package com.hikvision.hikconnect.axiom2.constant

/** The kinds of wired devices on the panel's bus; type is the ISAPI text. */
enum class WiredDeviceTypeEnum(val type: String) {
    ZONE("zone"),
    RELAY("relay")
}
