package unnamed

import com.elvoro.iVMS.entity.channel.LocalChannel
import com.hikvision.hikconnect.sdk.camera.CameraInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * What one live window plays: a device and one of its cameras. Two are the same source when they
 * name the same device and channel.
 */
class CameraInfo2 private constructor(
    val deviceInfo: DeviceInfoEx,
    val cameraInfo: CameraInfoEx
) {

    companion object {
        @JvmStatic
        fun create(deviceInfo: DeviceInfoEx, cameraInfo: CameraInfoEx): CameraInfo2 =
            CameraInfo2(deviceInfo, cameraInfo)
    }

    val deviceSerial: String?
        get() = deviceInfo.deviceSerial

    val channelNo: Int
        get() = cameraInfo.getChannelNo()

    val cameraName: String?
        get() = cameraInfo.cameraName

    /** The title a live page shows for this camera. */
    val title: String?
        get() = cameraName

    val deviceInfoEx: DeviceInfoEx
        get() = deviceInfo

    /** The camera's device is online. */
    val isOnline: Boolean
        get() = deviceInfo.isOnline

    /** The camera as a channel of its device. */
    val channel: CameraChannel
        get() = cameraInfo

    val cameraData: CameraInfoEx
        get() = cameraInfo

    /** A channel of a device kept on the phone (not a cloud camera). */
    val isLocal: Boolean
        get() = channel is LocalChannel

    /** The camera is shared with the user by its owner. */
    val isSharedFlag: Boolean
        get() = cameraInfo.isSharing

    /** The pair that names this camera to other screens (playback, camera picker). */
    fun toSimpleDeviceCameraPair(): SimpleDeviceCameraPair {
        val local = channel as? LocalChannel
        return if (local != null) {
            SimpleDeviceCameraPair(null, local.deviceDbId, local.channelNo, local.channelType)
        } else {
            SimpleDeviceCameraPair(cameraInfo)
        }
    }

    /** Set by the window's LivePlayController while it plays this camera. */
    var playing: Boolean = false

    fun isPlaying(): Boolean = playing

    /** The video the window asks of the camera (its quality level). */
    val videoInfo = VideoInfo()

    /** Only an online camera can be played. */
    fun canPlay(): Boolean = cameraInfo.isOnline

    /** Only an online camera can be asked for another quality. */
    fun supportsQualitySwitch(): Boolean = cameraInfo.isOnline

    /** The device can talk with the phone (its talk ability 1 or 3). */
    /** The device of the camera. */
    val device: DeviceInfoEx
        get() = deviceInfo

    /** The device opens its door locks on request (from a call or the camera list). */
    fun supportsUnlock(): Boolean = (deviceInfo.deviceInfoExt.deviceSupport?.supportUnLock ?: 0) > 0

    fun supportTalk(): Boolean = deviceInfo.deviceInfoExt.deviceSupport?.supportTalk.let { it == 1 || it == 3 }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CameraInfo2) return false
        return deviceSerial == other.deviceSerial && channelNo == other.channelNo
    }

    override fun hashCode(): Int = (deviceSerial?.hashCode() ?: 0) * 31 + channelNo

    override fun toString(): String = "CameraInfo2($deviceSerial, $channelNo)"
}
