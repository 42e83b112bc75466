package com.hikvision.hikconnect.play.mainplay

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import unnamed.DeviceCameraInfo
import unnamed.PlayController2
import unnamed.PlayStatusCallback

// The names the main play page calls its play sources' devices and its windows by.

internal val DeviceCameraInfo.deviceInfoEx: DeviceInfoExt?
    get() = deviceInfo

internal fun DeviceCameraInfo.toCameraPair(): SimpleDeviceCameraPair = toSimplePair()

/** The id of the camera's device: its serial. */
internal val CameraInfoExt.deviceId: String
    get() = deviceSerial ?: ""

/**
 * The window's status is told to [callback] as it is after a start (the player answers a start
 * at once).
 */
internal fun PlayController2.setPlayStatusCallback(callback: PlayStatusCallback) {
    callback.onPlayStatusChanged(getPlayStatus())
}

/** A played device was disabled: its windows stop. */
internal fun MainPlayFragment.handleDeviceDisabled() {
    playControllers.forEach { it.stopPlay(true) }
}
