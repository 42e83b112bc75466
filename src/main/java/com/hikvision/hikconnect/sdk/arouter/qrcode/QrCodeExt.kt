/*
 * Serializable holder for two strings, tap and gl, both empty by default, plus three string
 * constants.
 */
package com.hikvision.hikconnect.sdk.arouter.qrcode

import java.io.Serializable

class QrCodeExt: Serializable {
    var tap = ""
    var gl = ""

    companion object {
        const val SMB_TAP = "TAP"
        const val SMB_TAP2 = "TAP2"
        const val GL: String = "GL"
    }
}
