/*
 * Holds a device with its first camera channel, an optional second channel and a dual flag. The
 * three-argument constructor leaves twoCameraInfo null, but because it is a var it can be set
 * later.
 */
package unnamed

class DualCameraDeviceInfo {
    val oneCameraInfo: CameraChannel
    var twoCameraInfo: CameraChannel? = null
    val deviceInfo: DeviceInfo3
    val dualFlag: Boolean

    constructor(oneCameraInfo: CameraChannel,
                twoCameraInfo: CameraChannel,
                deviceInfo: DeviceInfo3,
                dualFlag: Boolean) {
        this.oneCameraInfo = oneCameraInfo
        this.deviceInfo = deviceInfo
        this.dualFlag = dualFlag
        this.twoCameraInfo = twoCameraInfo
    }

    constructor(oneCameraInfo: CameraChannel, deviceInfo: DeviceInfo3, dualFlag: Boolean) {
        this.oneCameraInfo = oneCameraInfo
        this.deviceInfo = deviceInfo
        this.dualFlag = dualFlag
    }
}
