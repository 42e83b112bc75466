package unnamed

/**
 * App-wide state of the running session: [addDeviceId] the device just added, which the home list scrolls to once;
 * the client number and type the app names itself with, as chosen on the test page (null while none is chosen).
 */
class AppConfig {
    @Volatile
    var addDeviceId: String? = null

    val clientNo: String?
        get() = GuideSettings.clientNoSetting.get()?.toString()

    val clientType: String?
        get() = GuideSettings.clientTypeSetting.get()?.toString()

    companion object {
        @JvmStatic
        val instance: AppConfig = AppConfig()

        @JvmStatic
        val config: AppConfig
            get() = instance
    }
}
