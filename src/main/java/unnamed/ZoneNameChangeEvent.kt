package unnamed

/** The channel (zone) value of a device got the new name. */
class ZoneNameChangeEvent(val value: Int, val name: String?)
