package com.hikvision.hikconnect.scancode.dispatch.model

/** A face-to-face handover QR code, parsed from its JSON: the handover record's id. */
class QRHandoeverInfo {
    var id: String? = null
}
