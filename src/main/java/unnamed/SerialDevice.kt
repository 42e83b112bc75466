package unnamed

/** A device known by its serial number. */
interface SerialDevice {
    val deviceSerial: String?
}
