package com.hikvision.hikconnect.audioprocess.v3.config.http.api

/** The custom alarm audio files stored on the device. */
class CustomAudioInfoListBean {
    var customAudioInfo: CustomAudioInfo? = null

    class CustomAudioInfo {
        var customAudioList: List<CustomAudio>? = null
    }

    class CustomAudio {
        var customAudioID: Int = 0
        var customAudioName: String? = null
    }
}
