package com.hikvision.hikconnect.axiom2.constant

/** How an external device is attached to the panel; type is the ISAPI accessModuleType text. */
enum class AccessModuleTypeEnum(val type: String) {
    LOCAL_ZONE("localZone"),
    EXTEND_ZONE("extendZone"),
    TRANSMITTER("localTransmitter"),
    WIRELESS_RECV("wirelessRecv"),
    OUTPUT_MODULE("outputModule")
}
