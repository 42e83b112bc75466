package com.hikvision.hikconnect.audioprocess.v3.config.channel.model

import java.io.Serializable

/** The channel whose custom alarm audio is configured, handed to the config screen in EXTRA_AUDIO_PARAM. */
class ChannelAudioV3Param : Serializable {
    var channelNo: Int = 0
    var channelName: String? = null
}
