package unnamed

/**
 * Posted when a peripheral's settings were read anew, so that the screens listing it can update it:
 * its name (null when unchanged), kind (WiredDeviceTypeEnum type), id, whether it was deleted and,
 * for a zone, the number of the extension it is wired to.
 */
class ExtDevInfoEvent(
    val name: String?,
    val type: String?,
    val id: Int,
    val deleted: Boolean,
    val extendZoneNo: Int?
)
