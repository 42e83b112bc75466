package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** The device of a played camera (a played camera always has its device). */
val DeviceCameraInfo.device: DeviceInfoExt
    get() = deviceInfo!!

/**
 * The device is a sleeping (battery) camera that must be woken before it plays. The device data
 * here carries no sleep ability, so no device is one.
 */
val DeviceInfoExt.isNeedCheckWakeUp: Boolean
    get() = false
