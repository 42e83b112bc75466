package com.hikvision.hikconnect.axiom2.http.bean.constant

/** State of the panel's fault check: "checking" while running, "checked" when done. */
enum class ArmFaultStatusEnum {
    checking,
    checked
}
