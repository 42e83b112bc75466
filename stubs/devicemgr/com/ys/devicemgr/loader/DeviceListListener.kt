// Stands in for the maker's device-manager library (com.ys.devicemgr): told as the device list loads.
package com.ys.devicemgr.loader

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

interface DeviceListListener {
    fun onLoadDeviceStart() {}

    fun onLoadDevice(deviceInfoExts: List<DeviceInfoExt>, finish: Boolean) {}

    fun onLoadDeviceError(exception: Exception) {}

    /** The device list load has finished (after its devices were reported). */
    fun onFinish() {}

    fun onLoadCameraStart(deviceSerial: String) {}

    fun onLoadCamera(deviceSerial: String, cameraInfoExts: List<CameraInfoExt>) {}

    fun onLoadCameraError(deviceSerial: String, exception: Exception) {}
}
