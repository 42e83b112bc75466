package unnamed

/** The device and camera of a play window under the name the speed button takes it by. */
typealias PlayDeviceInfo = DeviceCameraInfo
