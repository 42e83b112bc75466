package unnamed

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/**
 * A device and one of its cameras, the source a play window shows. Two of them are the same source
 * when they name the same device serial and channel.
 */
class DeviceCameraInfo(
    val deviceInfo: DeviceInfoExt?,
    val cameraInfo: CameraInfoExt?
) {

    /** The channel the window plays: the camera's own channel. */
    val cameraChannel: CameraInfoExt?
        get() = cameraInfo

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceCameraInfo) return false
        return deviceInfo?.deviceSerial == other.deviceInfo?.deviceSerial &&
            cameraInfo?.deviceSerial == other.cameraInfo?.deviceSerial &&
            cameraInfo?.channelNo == other.cameraInfo?.channelNo
    }

    override fun hashCode(): Int {
        var result = deviceInfo?.deviceSerial?.hashCode() ?: 0
        result = 31 * result + (cameraInfo?.deviceSerial?.hashCode() ?: 0)
        result = 31 * result + (cameraInfo?.channelNo ?: 0)
        return result
    }
}
