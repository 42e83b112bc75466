package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

/**
 * The device of a window's camera as the device lists see it (model, status, capabilities): the
 * given device, else the camera's device in the store, else a device that holds only the serial.
 */
val DeviceCameraInfo.deviceInfoEx: DeviceInfoEx
    get() = DeviceInfoEx(deviceInfo ?: cameraInfo.deviceInfoExt ?: DeviceInfoExt().also { it.deviceInfo.deviceSerial = cameraInfo.deviceSerial })

/** The camera can mirror its picture. */
fun DeviceCameraInfo.isSupportMirror(): Boolean = deviceInfoEx.deviceSupport?.supportMirror == 1

/** The device has no video of its own (alarm panels and boxes, routers, chimes, switches). */
fun DeviceCameraInfo.isNonVideoDevice(): Boolean = DeviceModelGroup.NOT_SUPPORT_COLLECTION.isBelong(deviceInfoEx.enumModel)
