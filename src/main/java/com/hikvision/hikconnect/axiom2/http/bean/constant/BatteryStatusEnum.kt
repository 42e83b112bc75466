package com.hikvision.hikconnect.axiom2.http.bean.constant

/** The panel battery state as the host status reports it. */
enum class BatteryStatusEnum {
    CONNECTED,
    DISCONNECTED,
    normal,
    lowPower
}
