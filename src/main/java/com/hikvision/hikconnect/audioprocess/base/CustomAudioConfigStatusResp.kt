package com.hikvision.hikconnect.audioprocess.base

/** Whether custom alarm audio is set on each channel of a device. */
class CustomAudioConfigStatusResp {
    var CustomAudioInfoList: List<CustomAudioConfigStatus>? = null

    /** One channel's custom audio status. */
    class CustomAudioConfigStatus {
        var channelID: String? = null
        var audioStatus: String? = null
    }
}
