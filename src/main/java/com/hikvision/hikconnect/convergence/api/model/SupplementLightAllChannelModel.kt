package com.hikvision.hikconnect.convergence.api.model

/** The supplement-light modes of all channels of a device, one entry per channel. */
class SupplementLightAllChannelModel {
    var supplementLightList: List<ChannelSupplementLight>? = null

    class ChannelSupplementLight {
        var channelID: Int = 0
        var supplementLightMode: SupplementLightAbilityModel.SupplementLightMode? = null
    }
}
