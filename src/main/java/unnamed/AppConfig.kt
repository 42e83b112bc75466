package unnamed

/** App-wide state of the running session: [addDeviceId] the device just added, which the home list scrolls to once. */
class AppConfig {
    @Volatile
    var addDeviceId: String? = null

    companion object {
        @JvmStatic
        val instance: AppConfig = AppConfig()
    }
}
