package unnamed

/** What the device settings home asks of its presenter. */
interface Axiom2SettingPresenterContract {
    /** Builds the setting list; online devices first read the capabilities and user permissions the list rests on. */
    fun loadSettings(isOnline: Boolean, isDefence: Boolean, deviceInfo2: DeviceInfo2?)

    /** Queries the state of the device's line (see Contract.View.setLineStatus). */
    fun queryLineStatus()

    /** Deletes the device from the account (and its local area pictures). */
    fun deleteDevice()
}
