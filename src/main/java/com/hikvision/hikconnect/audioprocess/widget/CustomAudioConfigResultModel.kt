package com.hikvision.hikconnect.audioprocess.widget

import java.io.Serializable

/** The result of setting a custom audio on one channel: the channel's name and status ("1" = success). */
class CustomAudioConfigResultModel(
    var channelName: String? = null,
    var status: String? = null
) : Serializable
