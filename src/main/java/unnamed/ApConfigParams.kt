package unnamed

/** What the YS hotspot configuration works with: the device's verification code. */
class ApConfigParams private constructor() {

    var verifyCode: String? = null

    companion object {
        private val instance = ApConfigParams()

        @JvmStatic
        fun getInstance(): ApConfigParams = instance
    }
}
