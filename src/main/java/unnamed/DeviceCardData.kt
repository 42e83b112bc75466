package unnamed

/** A home list item that is the card of one device ([deviceInfo]) with its first channel's picture. */
class DeviceCardData(val deviceInfo: DeviceInfo3)
