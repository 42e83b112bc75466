package unnamed

/**
 * Keeps the state of the user's batch device shares that are reported to the SaaS platform
 * (BatchShareReportAction reports one operation).
 */
object BatchShareDeviceManager {

    @JvmStatic
    fun getInstance(): BatchShareDeviceManager = this
}
