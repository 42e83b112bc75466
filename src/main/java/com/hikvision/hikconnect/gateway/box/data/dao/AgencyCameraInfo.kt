package com.hikvision.hikconnect.gateway.box.data.dao

import com.hikvision.hikconnect.gateway.box.data.AgencyCameraInfoEx
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt

/**
 * A camera channel of a gateway sub-device, as the cloud lists it and the phone keeps it: the
 * sub-device's serial and channel, the box it is reached through and the box-side channel.
 */
class AgencyCameraInfo : ProguardFree {
    var deviceSerial: String = ""
    var channelNo: Int = 0
    var boxSerial: String = ""
    var connectionChannel: Int = 0
    var cameraName: String? = null
    /** 1 while the channel is online. */
    var status: Int = 0

    /** The channel as the camera lists and the player see channels. */
    val agencyCameraInfoEx: AgencyCameraInfoEx
        get() = AgencyCameraInfoEx(CameraInfoExt(deviceSerial, channelNo).also {
            it.cameraName = cameraName
            it.status = status
        })
}
