package com.hikvision.hikconnect.scancode.dispatch.model

/** How a scanned code is to be handled: sourceId names the page or flow the scan was started from. */
data class QRCodeOption(
    var sourceId: String? = null
)
