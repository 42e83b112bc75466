package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/** The channels of a device as the channel list shows them: a cloud device's cameras in the device store. */
val IDeviceInfo.cameraListObj: List<CameraChannel>
    get() = (this as? DeviceInfoEx)?.cameraInfos ?: emptyList()

val IDeviceInfo.cameraListSize: Int
    get() = (this as? DeviceInfoEx)?.cameraListSize ?: cameraListObj.size
