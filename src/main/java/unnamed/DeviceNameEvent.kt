package unnamed

/** A device got a new name; screens that show it update their title. */
class DeviceNameEvent(val name: String?)
