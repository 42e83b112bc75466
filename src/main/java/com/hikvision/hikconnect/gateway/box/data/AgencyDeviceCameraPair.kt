package com.hikvision.hikconnect.gateway.box.data

import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import unnamed.CameraInfoLocalQuery

/** A channel of a gateway sub-device, its camera read from the channels kept on the phone. */
class AgencyDeviceCameraPair(deviceSerial: String, channelNo: Int) : SimpleDeviceCameraPair(deviceSerial, channelNo) {
    init {
        CameraInfoLocalQuery(deviceSerial, channelNo).local()?.let { iCameraInfo = it.agencyCameraInfoEx }
    }
}
