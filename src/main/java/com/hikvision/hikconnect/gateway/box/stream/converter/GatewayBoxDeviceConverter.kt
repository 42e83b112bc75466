package com.hikvision.hikconnect.gateway.box.stream.converter

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.ysplayer.api.model.init.DeviceParam
import com.hikvision.hikconnect.ysplayer.api.model.init.PlayerBuilder
import com.ys.devicemgr.DeviceManager
import unnamed.AgencyDeviceQuery

/**
 * A gateway sub-device is played through its box: the player signs in to the box (as the device
 * store keeps it). Null for a sub-device the phone does not keep or whose box it lacks.
 */
class GatewayBoxDeviceConverter : PlayerBuilder.DeviceConverter {
    override fun convert(device: DeviceInfoEx): DeviceParam? {
        val boxSerial = AgencyDeviceQuery(device.deviceSerial).local()?.boxSerial
        if (boxSerial.isNullOrEmpty()) return null
        val box = DeviceManager.getDevice(boxSerial).local()?.deviceInfoEx ?: return null
        return DeviceParam(
            boxSerial, box.isLocal, 0, box.localDeviceIp, box.localDevicePort, box.loginName, box.loginPassword
        )
    }
}
