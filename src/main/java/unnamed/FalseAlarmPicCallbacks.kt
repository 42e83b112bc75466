package unnamed

/** Runs when a false-alarm picture of an alarm detail has been imported into the device's library: logged. */
class FalseAlarmPicCallbacks private constructor() : () -> Unit {
    override fun invoke() {
        AppLogger.logDebug("MessageDetailActivity", "false alarm picture imported")
    }

    companion object {
        @JvmField
        val INSTANCE = FalseAlarmPicCallbacks()
    }
}
