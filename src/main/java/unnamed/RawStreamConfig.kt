package unnamed

/**
 * Switch of the test tool that saves the raw live-view stream. The value in memory is the one the
 * player reads; GuideSettings.LIVE_SWITCH keeps it across launches.
 */
object RawStreamConfig {

    @Volatile
    @JvmStatic
    var enabled: Boolean = readEnabled()

    /** The stored value of the switch (off when never set). */
    @JvmStatic
    fun readEnabled(): Boolean = GuideSettings.LIVE_SWITCH.get()
}
