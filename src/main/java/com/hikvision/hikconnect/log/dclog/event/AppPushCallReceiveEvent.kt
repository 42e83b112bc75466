package com.hikvision.hikconnect.log.dclog.event

/**
 * Log record tying this device's hardware code to a push token and the channel that issued it. The
 * live call page also reports the call it received: message id, the calling device (serial,
 * version, type, shared or own), the phone's network type, two reporting flags and an error code.
 */
data class AppPushCallReceiveEvent(
    val hardwareCode: String?,
    val pushToken: String?,
    val callType: Int,
    val pushChannel: Int,
    val messageId: String? = null,
    val deviceSerial: String? = null,
    val deviceVersion: String? = null,
    val deviceType: String? = null,
    val isShare: Int = 0,
    val networkType: Int = 0,
    val reportFlag1: Int = 0,
    val reportFlag2: Int = 0,
    val errorCode: String? = null
)
