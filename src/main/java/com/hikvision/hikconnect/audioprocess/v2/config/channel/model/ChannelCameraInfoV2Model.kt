package com.hikvision.hikconnect.audioprocess.v2.config.channel.model

import com.hikvision.hikconnect.audioprocess.base.CustomAudioConfigStatusResp
import com.hikvision.hikconnect.audioprocess.base.CustomAudioTypeInfoResp
import com.hikvision.hikconnect.routertemp.api.model.CameraServiceData

/** One camera channel of the V2 custom audio list: its audio formats, audio status entries and device index. */
class ChannelCameraInfoV2Model {
    var cameraData: CameraServiceData? = null
    var audioTypeInfo: CustomAudioTypeInfoResp.CustomAudioTypeInfo? = null
    val configStatusList = ArrayList<CustomAudioConfigStatusResp.CustomAudioConfigStatus>()
    var devIndex: String? = null
}
