package unnamed

import unnamed.Setting.Companion.int

/**
 * Banner settings: the app version code at which the user closed the home banner.
 */
object BannerPrefs {

    private const val PREFS = "banner_settings"

    @JvmField val CLOSED_VERSION = int(PREFS, "closed_version")
}
