/*
 * Pairs a device with its first camera channel and an optional second one. The second channel
 * stays null when the two-argument constructor is used, and it remains settable.
 */
package unnamed

class DualCameraDevicePair {

    val oneCameraInfo: CameraChannel
    var twoCameraInfo: CameraChannel? = null
    val deviceInfo: DeviceInfo3

    constructor(oneCameraInfo: CameraChannel, twoCameraInfo: CameraChannel,
                deviceInfo: DeviceInfo3) {
        this.oneCameraInfo = oneCameraInfo
        this.deviceInfo = deviceInfo
        this.twoCameraInfo = twoCameraInfo
    }

    constructor(oneCameraInfo: CameraChannel, deviceInfo: DeviceInfo3) {
        this.oneCameraInfo = oneCameraInfo
        this.deviceInfo = deviceInfo
    }
}
