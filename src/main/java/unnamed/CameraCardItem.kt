package unnamed

/** A home list item that is the card of one channel ([channel]) of [deviceInfo]. */
class CameraCardItem(val deviceInfo: DeviceInfo3, val channel: CameraChannel)
