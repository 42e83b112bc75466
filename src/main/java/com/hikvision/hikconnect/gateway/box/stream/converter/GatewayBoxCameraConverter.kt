package com.hikvision.hikconnect.gateway.box.stream.converter

import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.ysplayer.api.model.init.CameraParam
import com.hikvision.hikconnect.ysplayer.api.model.init.PlayerBuilder
import unnamed.CameraInfoLocalQuery

/**
 * A gateway sub-device's camera is played as the box's channel it is connected to. Null for a
 * channel the phone does not keep.
 */
class GatewayBoxCameraConverter : PlayerBuilder.CameraConverter {
    override fun convert(camera: CameraInfoEx): CameraParam? {
        val info = CameraInfoLocalQuery(camera.deviceSerial, camera.channelNo).local() ?: return null
        if (info.boxSerial.isEmpty()) return null
        return CameraParam(info.boxSerial, info.connectionChannel)
    }
}
