package com.hikvision.hikconnect.sdk.pre.http.bean.device.transmission

/** A doorbell's bell voice settings: the bell [volume] and the prompt [voiceType] it plays. */
class GetBeelVoiceResp(
    @JvmField var volume: Int = 0,
    @JvmField var voiceType: Int = 0
)
