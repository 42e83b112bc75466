package com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission.alarmhost

/**
 * The voice prompt state of an alarm host: [soundEnable] whether the host offers voice prompts,
 * [soundStatus] the prompt mode it plays now (0 off, 1 on).
 */
class GetVoiceStateResp(
    @JvmField var soundEnable: Boolean = false,
    @JvmField var soundStatus: Int = 0
)
