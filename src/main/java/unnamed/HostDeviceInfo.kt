package unnamed

/**
 * The panel as the signed-in user holds it: shared to the user or not, the user's permission
 * level on it (0 to 3, 3 the owner's) and the installer role the user has on it, if any.
 */
class HostDeviceInfo(
    var shared: Boolean = false,
    var permissionLevel: Int? = null,
    /** "installerAdmin", "installEmployee" or null. */
    var installerRole: String? = null
) {
    fun isShareDevice(): Boolean = shared

    fun isInstallerAdmin(): Boolean = installerRole == "installerAdmin"

    fun isInstallEmployee(): Boolean = installerRole == "installEmployee"
}
