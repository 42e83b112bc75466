package unnamed

/**
 * The areas (subsystems) of the panels as the area cards show them, per panel serial. Updated
 * entries replace those of the same number; refresh() hands the panels updated since the last
 * refresh to the listeners.
 */
object AreaDataManager {

    private val areas = HashMap<String, MutableList<AxiomSubsystem>>()
    private val updated = LinkedHashMap<String, List<AxiomSubsystem>>()

    /** The screens that show the areas. */
    @JvmField
    val listeners: MutableList<DeviceStatusListener> = ArrayList()

    @JvmStatic
    @Synchronized
    fun updateSubsystems(deviceSerial: String, list: List<AxiomSubsystem>) {
        val kept = areas.getOrPut(deviceSerial) { ArrayList() }
        for (item in list) {
            val at = kept.indexOfFirst { it.index == item.index }
            if (at >= 0) kept[at] = item else kept.add(item)
        }
        updated[deviceSerial] = ArrayList(kept)
    }

    @JvmStatic
    fun refresh() {
        val changes: Map<String, List<AxiomSubsystem>>
        synchronized(this) {
            changes = LinkedHashMap(updated)
            updated.clear()
        }
        val targets = ArrayList(listeners)
        for ((serial, list) in changes) {
            targets.forEach { it.onDevicesUpdated(serial, list) }
        }
        targets.forEach { it.onFinished() }
    }
}
