package com.hikvision.hikconnect.liveplay.vis.component.title.page

import com.hikvision.hikconnect.liveplay.vis.page.VisLivePlayFragment
import com.hikvision.hikconnect.playui.base.component.base.page.ComponentFragment
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import unnamed.DeviceCameraInfo
import unnamed.PlayComponent2

/** The play component of the VIS page this page is shown on (none on another page). */
val ComponentFragment.playComponent: PlayComponent2?
    get() = (playFragment as? VisLivePlayFragment)?.playComponent

/**
 * The device in the form the device services take: the given device, else the camera's device in the
 * device store, else a device that holds only the serial.
 */
val DeviceCameraInfo.deviceInfoEx: DeviceInfoEx
    get() = DeviceInfoEx(deviceInfo ?: cameraInfo.deviceInfoExt ?: DeviceInfoExt().also { it.deviceInfo.deviceSerial = cameraInfo.deviceSerial })
