package unnamed

/** The device with this serial changed (its language): screens showing it reload it. */
class DeviceSerialEvent(val deviceSerial: String)
