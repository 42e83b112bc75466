package unnamed

/** Posted when the device-share prompt closes: shares plus share requests still waiting. */
class DeviceShareEvent(val count: Int)
