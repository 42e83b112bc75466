package unnamed

import unnamed.Setting.Companion.bool

/**
 * Settings the channel list reads: whether the official-user dialog is still to be shown, the
 * account's type (kept with the app's guide settings) and whether any device has the temporary
 * service open.
 */
object AppPrefs {

    private const val PREFS = "channel_list_settings"

    @JvmField val SHOW_OFFICIAL_USER_DIALOG = bool(PREFS, "show_official_user_dialog", true)
    @JvmField val USER_TYPE = GuideSettings.USER_TYPE
    @JvmField val OPEN_TEMP_SERVICE = bool(PREFS, "open_temp_service")
}
