package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** The device of a played camera (a played camera always has its device). */
val DeviceCameraInfo.device: DeviceInfoExt
    get() = deviceInfo!!

/** DeviceInfoExt holds the account's devices; a device kept on the phone only is not one of them. */
val DeviceInfoExt.isLocal: Boolean
    get() = false

/** The device's records can be searched by type (human, vehicle, event). */
val DeviceInfoExt.isSupportRecordFilter: Boolean
    get() = (deviceSupport?.supportRecordSearchFilter ?: 0) == 1

/** The device plays back from any time (it needs no record file under the time bar). */
val DeviceInfoExt.isSupportSeekPlayback: Boolean
    get() = (deviceSupport?.supportSeekPlayback ?: 0) == 1

/**
 * The device is a sleeping (battery) camera that must be woken before it plays. The device data
 * here carries no sleep ability, so no device is one.
 */
val DeviceInfoExt.isNeedCheckWakeUp: Boolean
    get() = false
