package unnamed

/** Posted when the door of an entrance device opened or closed: its screens show the new state. */
class DoorStatusEvent(val deviceSerial: String?, val opened: Boolean)
