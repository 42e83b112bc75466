package unnamed

/** A panel's entry in the app's device list: serial, name and state. */
class DeviceInfo2(var deviceSerial: String) {
    var deviceName: String? = null
    var isOnline: Boolean = false
    var isShared: Boolean = false
}
