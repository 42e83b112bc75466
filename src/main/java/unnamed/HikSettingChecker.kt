package unnamed

/**
 * Tells whether the settings page offers the "help improve" row: GuideSettings.HIK_SETTING_STATE
 * keeps 0 (never), 1 (offered) or 2 (answered already).
 */
object HikSettingChecker {

    /** True when the row is offered (state 1) to a signed-in user. */
    @JvmStatic
    fun shouldShow(): Boolean = GuideSettings.HIK_SETTING_STATE.get() == 1 && UserManager.isLogin()
}
