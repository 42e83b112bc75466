package unnamed

/** A channel card of the home lists: the channel and the device it belongs to. */
open class CameraCardItem(val deviceInfo: IDeviceInfo, val channel: CameraChannel)
