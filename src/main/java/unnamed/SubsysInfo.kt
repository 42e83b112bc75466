package unnamed

/** A row of the partition list: its id (-1: all partitions) and the name shown. */
data class SubsysInfo(val id: Int, val name: String?) {
    /** The partition's arming state ("away", "stay", "disarm"), when known. */
    var arming: String? = null
    var alarm: Boolean = false
}
