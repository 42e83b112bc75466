package com.hikvision.hikconnect.sdk.arouter.qrcode

/**
 * A device code read from a scanned QR label: the device serial, its verify code and, when the label
 * carries one, the device model. originContent is the scanned text as read.
 */
data class QrCodeResult(
    val deviceSerial: String,
    val verifyCode: String,
    val deviceModel: String?,
    val originContent: String
)
