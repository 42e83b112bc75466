package com.hikvision.hikconnect.isapi

/** One ISAPI call to a device: the device, the HTTP method, the path (with its query) and the body text. */
data class ISApiRequest(
    val deviceSerial: String,
    val method: String,
    val path: String,
    val body: String?
)
