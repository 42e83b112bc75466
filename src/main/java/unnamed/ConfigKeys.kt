package unnamed

/** Switches of the app's local settings page, kept in the app's preferences. */
object ConfigKeys {
    private const val PREFS = "config_keys"

    /** Whether the zero channel (all channels of an NVR in one picture) is offered. */
    @JvmField val ZERO_CHANNEL_OPEN = Setting.bool(PREFS, "zero_channel_open")

    /** Whether app updates are downloaded by themselves (on Wi-Fi). */
    @JvmField val AUTO_UPDATE_DOWNLOAD = Setting.bool(PREFS, "auto_update_download")

    /** The settings page's name of the zero-channel switch. */
    @JvmField val ZERO_CHANNEL = ZERO_CHANNEL_OPEN

    /** Whether notices are shown as dialogs on the home page. */
    @JvmField val HOME_DIALOG_MODE = Setting.bool(PREFS, "home_dialog_mode")

    /** How a notice sounds: 2 strong (sound and vibration), any other value slight. */
    @JvmField val NOTICE_VOICE_MODE = Setting.int(PREFS, "notice_voice_mode")

    /** The add page's bind button was pressed: the next search result labels its add button "link". */
    @JvmField val IS_BOUND_TO_LOGIN = Setting.bool(PREFS, "is_bound_to_login")

    /** The serial and verify code of the device the bind button was pressed for. */
    @JvmField val BIND_DEVICE_SERIAL = Setting.stringOrNull(PREFS, "bind_device_serial")
    @JvmField val BIND_DEVICE_VERIFY_CODE = Setting.stringOrNull(PREFS, "bind_device_verify_code")

    /** The bind was started from the add page. */
    @JvmField val IS_BIND_FROM_ADD = Setting.bool(PREFS, "is_bind_from_add")
}
