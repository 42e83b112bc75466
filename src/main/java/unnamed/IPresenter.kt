package unnamed

/**
 * Marks an Axiom2 presenter; its screen releases it when it closes. The panel login steps of a
 * presenter that verifies the user, and the list steps of a device list presenter, are called
 * through it (a presenter without them keeps the defaults, which do nothing).
 */
interface IPresenter {
    /** Hands the presenter a value its screen got (the presenters that take none ignore it). */
    fun setParams(t: Any) {}

    /** Logs the app's user in to the panel before action [type]. */
    fun loginDevice(type: Int, needRetry: Boolean) {}

    /** No verified login is cached: checks again ([needRetry]) or gives up. */
    fun handleLoginFailure(type: Int, needRetry: Boolean) {}

    /** Checks the login once more for action [type]. */
    fun recheckUser(type: Int) {}

    /** The panel user [username] was found or made, with the session auth [sessionPwd]. */
    fun onCredentialsChecked(username: String?, sessionPwd: String?) {}

    /** Adds the app's user to the panel at [userLevel]. */
    fun addCloudUser(userLevel: String) {}

    /** Drops the device [deviceId] (or its sub-device [subDeviceId]) of the kind [deviceType] from the list. */
    fun removeDevice(deviceType: String?, deviceId: Int, subDeviceId: Int?) {}

    /** Reads the status of the zones [zones] and outputs [outputs] again (type 2: only these, 3: quietly). */
    fun requestDeviceStatus(zones: ArrayList<Int>?, outputs: ArrayList<Int>?, type: Int) {}

    /** Loads the panel's users (the user list presenter). */
    fun loadUserList() {}
}
