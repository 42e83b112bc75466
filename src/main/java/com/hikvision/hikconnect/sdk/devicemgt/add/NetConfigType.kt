package com.hikvision.hikconnect.sdk.devicemgt.add

/** How a device being added gets onto the network. */
enum class NetConfigType {
    SMART_CONFIG,
    AP_MODE,
    YS_AP_MODE,
    LINE_CONNECT,
    QRCODE_BITMAP,
    SIM_4G;

    /** The type's name in add-flow log events. */
    val eventLogName: String
        @JvmName("eventLogName") get() = name.lowercase()

    fun getEventLogName(): String = eventLogName
}
