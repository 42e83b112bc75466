/*
 * value is the command text a relay switch request sends.
 */
package com.hikvision.hikconnect.axiom2.http.bean.constant

/** Relay output commands. */
enum class OutputCtrl(val value: String) {
    OPEN("open"),
    CLOSE("close")
}
