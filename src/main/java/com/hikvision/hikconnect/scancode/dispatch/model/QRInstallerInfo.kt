package com.hikvision.hikconnect.scancode.dispatch.model

/** An installer's authorisation QR code, parsed from its JSON: the installer's id and where it came from. */
class QRInstallerInfo {
    var installerId: String? = null
    var from: String? = null
}
