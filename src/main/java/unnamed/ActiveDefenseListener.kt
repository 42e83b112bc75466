package unnamed

/**
 * Hears the answer of an arming switch (ActiveDefenseComponent): the controller calls
 * onActiveDefenseToggled / onActiveDefenseFailed; onAlarmSuccess / onAlarmFailed are the names the
 * button takes them under (reached through the defaults).
 */
interface ActiveDefenseListener {
    fun onActiveDefenseToggled() = onAlarmSuccess()

    /** [errorCode] is a string resource to show, or 0 or less for the general failure. */
    fun onActiveDefenseFailed(errorCode: Int) = onAlarmFailed(errorCode)

    fun onAlarmSuccess() {}

    fun onAlarmFailed(errorCode: Int) {}
}
