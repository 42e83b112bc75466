package com.hikvision.hikconnect.axiom2.http.bean.constant

/** How a subsystem is armed; value is the ISAPI armType / operation text. */
enum class ArmWay(val value: String) {
    AWAY("away"),
    STAY("stay"),
    DISARM("disarm"),
    CLEAR("clearAlarm")
}
