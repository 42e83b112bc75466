package unnamed

/** A partition of an AcuSense device as the device reports it. */
data class SubsysData(
    val id: Int,
    val name: String?,
    val enabled: Boolean = true,
    val arming: String? = null,
    val alarm: Boolean = false
)
