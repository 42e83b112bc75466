package unnamed

import com.elvoro.iVMS.entity.channel.LocalChannel
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/**
 * A device and one of its cameras, the source a play window shows. Two of them are the same source
 * when they name the same device serial and channel.
 */
class DeviceCameraInfo(
    val deviceInfo: DeviceInfoExt,
    val cameraInfo: CameraInfoExt
) {

    /** The channel the window plays: the camera's own channel. */
    val cameraChannel: CameraInfoExt?
        get() = cameraInfo

    /** The camera as a channel of its device. */
    val channel: CameraChannel
        get() = cameraInfo.cameraInfoEx

    /** A channel of a device kept on the phone (not a cloud camera). */
    val isLocal: Boolean
        get() = channel is LocalChannel

    fun cameraName(): String? = cameraInfo.cameraName

    /** The device opens its doors (door unlock). */
    fun supportsUnlock(): Boolean = (deviceInfo?.deviceSupport?.supportUnLock ?: 0) > 0

    /** The camera with its device, as the live pages name it. */
    fun toCameraInfo2(): CameraInfo2? = deviceInfo?.let { CameraInfo2.create(DeviceInfoEx(it), cameraInfo.cameraInfoEx) }

    /** The device talks (two-way 1 or one-way 3). */
    fun supportsTalk(): Boolean = deviceInfo?.deviceSupport?.supportTalk.let { it == 1 || it == 3 }

    /** The user chooses the kind of talk: the device also talks as a doorbell. */
    fun supportsTalkTypeSelection(): Boolean = deviceInfo?.deviceSupport?.supportDoorbellTalk == 1

    /** Set by the window's play controller while it plays this camera. */
    var playing: Boolean = false

    fun isPlaying(): Boolean = playing

    /** False for a camera a playback page plays. */
    var live: Boolean = true

    fun isLive(): Boolean = live

    fun isPlayback(): Boolean = !live

    /** The camera is a device related to (linked under) another device; the cloud marks none so here. */
    var isRelated: Boolean = false

    /** The video the window asks of the camera (its quality level). */
    val videoInfo = VideoInfo()

    /** The pair that names this camera to other screens (playback, camera picker). */
    fun toSimplePair(): SimpleDeviceCameraPair = cameraInfo.toSimpleDeviceCameraPair()

    /** The user may share the camera on: it is the user's own, not one shared with the user. */
    fun hasSharePermission(): Boolean = !cameraInfo.isSharing

    /** The device under the names the operation bar's buttons give it. */
    val deviceDetail: DeviceInfoExt
        get() = deviceInfo
    val modelInfo: DeviceInfoEx
        get() = DeviceInfoEx(deviceInfo)

    fun isOnline(): Boolean = deviceInfo.isOnline

    /** The camera can be used: its device is enabled for the user and needs no forced upgrade first. */
    fun isAvailable(): Boolean = deviceInfo.isEnable && !deviceInfo.isNeedForceUpgrade

    /** The device can be armed and disarmed from the live page. */
    fun isActiveDefenseSupported(): Boolean = deviceInfo.deviceSupport?.supportDefence == 1

    /** The device has an alarm light (its flashing light), switched from the live page. */
    fun isAlarmLightSupported(): Boolean = deviceInfo.deviceSupport?.supportAlarmLight == 1

    fun supportsAlarmLamp(): Boolean = isAlarmLightSupported()

    /** The device has a siren (an audible alarm). */
    fun isSupportSiren(): Boolean = deviceInfo.deviceSupport?.supportAlarmVoice == 1

    /** A fisheye camera: its picture can be shown in the fisheye modes. */
    val isFisheye: Boolean
        get() = deviceInfo.deviceSupport?.supportFisheye == 1

    /** Set by the window's play when the camera's stream waits for its verification code. */
    var needVerify: Boolean = false

    /** The verification code the user gave for the camera's stream, or null. */
    var verifyCode: String? = null

    /** Asks the user on [target] for the camera's verification code; [listener] hears the answer once it is kept. */
    fun verify(target: com.hikvision.hikconnect.playui.base.page.PlayFragment, listener: DeviceVerifyCodeWrapper.OnVerifyCodeListener) {
        DeviceVerifyCodeWrapper(target.requireContext(), object : DeviceVerifyCodeWrapper.OnVerifyCodeListener {
            override fun onCancel() = listener.onCancel()

            override fun onConfirm(verifyCode: String?) {
                if (!verifyCode.isNullOrEmpty()) {
                    this@DeviceCameraInfo.verifyCode = verifyCode
                    needVerify = false
                }
                listener.onConfirm(verifyCode)
            }
        }).show()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceCameraInfo) return false
        return deviceInfo?.deviceSerial == other.deviceInfo?.deviceSerial &&
            cameraInfo.deviceSerial == other.cameraInfo.deviceSerial &&
            cameraInfo.channelNo == other.cameraInfo.channelNo
    }

    override fun hashCode(): Int {
        var result = deviceInfo?.deviceSerial?.hashCode() ?: 0
        result = 31 * result + (cameraInfo.deviceSerial?.hashCode() ?: 0)
        result = 31 * result + cameraInfo.channelNo
        return result
    }
}
