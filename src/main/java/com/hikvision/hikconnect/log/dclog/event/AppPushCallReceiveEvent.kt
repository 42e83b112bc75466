package com.hikvision.hikconnect.log.dclog.event

/** Log record tying this device's hardware code to a push token and the channel that issued it. */
data class AppPushCallReceiveEvent(
    val hardwareCode: String?,
    val pushToken: String?,
    val callType: Int,
    val pushChannel: Int
)
