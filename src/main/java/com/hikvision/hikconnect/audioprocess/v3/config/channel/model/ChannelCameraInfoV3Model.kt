package com.hikvision.hikconnect.audioprocess.v3.config.channel.model

import com.hikvision.hikconnect.audioprocess.base.CustomAudioTypeInfoResp
import com.hikvision.hikconnect.routertemp.api.model.CameraServiceData

/** One camera channel of the custom-audio list: the camera, its audio format limits and how many custom audios it has. */
class ChannelCameraInfoV3Model {
    var cameraInfo: CameraServiceData? = null
    var audioTypeInfo: CustomAudioTypeInfoResp.CustomAudioTypeInfo? = null
    var customAudioCount: Int = 0
}
