package unnamed

/** A panel's entry in the app's device list: serial, name and state. */
class DeviceInfo2(var deviceSerial: String) {
    var deviceName: String? = null
    var isOnline: Boolean = false
    var isShared: Boolean = false

    /** The panel answers on the network (the same state as isOnline). */
    val isDeviceOnline: Boolean
        get() = isOnline

    /** The device type code the panel reports (e.g. its model type). */
    var deviceType: String? = null
    /** The model name shown to the user; null falls back to deviceType. */
    var displayModel: String? = null
    /** The panel's firmware version. */
    var version: String? = null
    /** A newer firmware is available; null when not known. */
    var hasNewVersion: Boolean? = null

    fun hasUpgrade(): Boolean = hasNewVersion == true
    var supportOnlineUpgrade: Boolean = false
    var supportWifiConfig: Boolean = false
    var supportRemoteLog: Boolean = false
    /** Light-weight verification support (0 when not supported). */
    var supportLightWeight: Int? = null
    var isEzvizNetworkEnabled: Boolean = false
    var isNameEditable: Boolean = true
    var canDelete: Boolean = true

    /** The device is managed by an installer (its owner handed it over). */
    var hasInstaller: Boolean = false
    var isHosted: Boolean = false
    var isWaitingForTrust: Boolean = false
    var hasTrustService: Boolean = false
    var needAuthorizePrompt: Boolean = false
    var isTenantDevice: Boolean = false

    /** How the device was shared with this account: 1 subordinate share, 2 direct share, 3 installer share; null when not shared. */
    var shareDeviceType: Int? = null
    /** 1 when the device is managed by an installer account. */
    var managedType: Int = 0
    /** The device may only be changed while it is online. */
    var onlineRequired: Boolean = false

    fun isSubordinateShare(): Boolean = isShared && shareDeviceType == 1

    fun isDirectShare(): Boolean = isShared && shareDeviceType == 2

    fun isSharedByInstaller(): Boolean = isShared && shareDeviceType == 3

    fun isManagedByInstaller(): Boolean = managedType == 1

    fun isOnlineRequired(): Boolean = onlineRequired

    /** The model the settings home draws the panel as. */
    fun getAx2Model(): Ax2Model = Ax2Model.Hub
}
