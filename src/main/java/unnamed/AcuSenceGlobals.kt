package unnamed

/**
 * The AcuSense device the main screen shows: its serial, whether it is shared with the user, and
 * all its partitions (the screen lists the enabled ones).
 */
object AcuSenceGlobals {
    @JvmStatic
    var deviceId: String? = null
    @JvmStatic
    var isShared: Boolean = false
    @JvmStatic
    var subsystems: List<SubsysData> = emptyList()
}
