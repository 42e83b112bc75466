package unnamed

/** Stands for the device-list QR code library having been set up for use (one instance for the app). */
class MobileUtilityInitializer private constructor() {

    companion object {
        private val instance = MobileUtilityInitializer()

        @JvmStatic
        fun getInstance(): MobileUtilityInitializer? = instance
    }
}
