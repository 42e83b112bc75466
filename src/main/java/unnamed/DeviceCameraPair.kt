/*
 * Holds one device together with one of its camera channels, unchanged after construction.
 */
package unnamed

class DeviceCameraPair(iDeviceInfo: DeviceInfo3, iCameraInfo: CameraChannel) {
    val device: DeviceInfo3 = iDeviceInfo
    val camera: CameraChannel = iCameraInfo
}
