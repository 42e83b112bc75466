package com.hikvision.hikconnect.audioprocess.base

/** The audio formats a channel accepts for custom alarm audio. */
class CustomAudioTypeInfoResp {
    var CustomAudioTypeInfoList: List<CustomAudioTypeInfoItem?>? = null

    /** One entry of [CustomAudioTypeInfoList]. */
    class CustomAudioTypeInfoItem {
        var CustomAudioTypeInfo: CustomAudioTypeInfo? = null
    }

    /** The limits of one channel's custom audio files. */
    class CustomAudioTypeInfo {
        var channelID: String? = null
        var audioType: ArrayList<String>? = null
        var bitRate: String? = null
        var samplingRate: String? = null
        var samplingBits: String? = null
        var AudioChannelNum: String? = null
        var AudioFileMaxCapacity: String? = null
        var maxCustomAudioNum: String? = null
    }
}
