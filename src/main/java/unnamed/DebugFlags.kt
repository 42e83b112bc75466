package unnamed

/** Whether the device-config web view runs in debug mode (more logging); set when it is initialised. */
object DebugFlags {
    @JvmField
    var debug: Boolean = false

    val isDebug: Boolean
        get() = debug
}
