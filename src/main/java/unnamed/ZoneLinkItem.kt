package unnamed

/**
 * One row of the linked-zone picker: a zone, transmitter zone or (linkChannel) camera channel, with
 * whether it is linked (selected), its disarm linkage (null: the zone has none) and its temperature
 * bounds and alarms (null: none).
 */
class ZoneLinkItem(
    val id: Int,
    val subSysName: String,
    val zoneId: Int,
    val name: String,
    val imgRes: Int,
    var selected: Boolean,
    var disarmLink: Boolean? = null,
    val linkChannel: Boolean = false,
    var minValue: Int? = null,
    var maxValue: Int? = null,
    var tempHighLinkage: Boolean? = null,
    var tempLowLinkage: Boolean? = null,
)
