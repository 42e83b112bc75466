package unnamed

/**
 * The test switch of the platform-protocol (HCP) add path, kept in the app's preferences: when on, a device
 * found on the local network gives its verify code through the QR page it serves.
 */
object HCHCPTestSwitch {

    private const val PREFS = "hc_hcp_test"

    private val ENABLED = Setting.bool(PREFS, "enabled")

    /** The QR content a device serves before it has its own (read as a real code only late in the wait). */
    private val DEFAULT_QR_CONTENT = Setting.string(PREFS, "default_qr_content")

    @JvmStatic
    val enabled: Boolean
        get() = ENABLED.get()

    @JvmStatic
    val defaultQrContent: String
        get() = DEFAULT_QR_CONTENT.get()
}
