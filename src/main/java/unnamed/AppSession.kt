package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp

/** The state of the alarm panel session the user is in: the panel's subsystem configs. */
class AppSession private constructor() {

    var subsysConfigList: MutableList<SubsysConfigItem>? = null

    /** The panel's subsystem configs as last loaded (the same list as subsysConfigList). */
    var subsysList: List<SubsysConfigItem>?
        get() = subsysConfigList
        set(value) {
            subsysConfigList = value?.toMutableList()
        }

    /** The serial of the panel the session is on; the Axiom2 requests address the panel by it. */
    @get:JvmName("deviceIdValue")
    var deviceId: String = ""

    /** The serial of the panel the session is on, "" when there is none. */
    fun getDeviceId(): String = deviceId

    /** The panel can enrol devices of a chosen type in register mode (its capabilities said so). */
    var registerModeCapSupported: Boolean = false

    /** The session's panel is a hybrid (wired and wireless) model. */
    var isHybridPro: Boolean = false

    /** The interval (seconds) the panel filters repeated zone alarms with; 0 when it has none. */
    var zoneAlarmTimeFilter: Int = 0

    /** The phone slot being added or edited (set before its screen opens). */
    var currentPhoneAdvanced: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.PhoneAdvanced? = null

    /** The advanced sending settings of the phone slot being edited (the same slot as currentPhoneAdvanced). */
    val phoneAdvanced: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.PhoneAdvanced?
        get() = currentPhoneAdvanced

    /** The phone slot being edited. */
    val phone: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.PhoneAdvanced?
        get() = currentPhoneAdvanced

    /** The phone slot being edited; an empty slot is started when none is set. */
    val phoneInfo: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.PhoneAdvanced
        get() = currentPhoneAdvanced
            ?: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.PhoneAdvanced().also { currentPhoneAdvanced = it }

    /** Minutes within which the edited phone slot is not called again for repeated zone alarms; 0 when unset. */
    var zoneAlarmEventTimeInterval: Int
        get() = currentPhoneAdvanced?.call?.zoneAlarmEventTimeIntervalFilterCfg ?: 0
        set(value) {
            val slot = phoneInfo
            val call = slot.call ?: com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo.Call().also { slot.call = it }
            call.zoneAlarmEventTimeIntervalFilterCfg = value
        }

    fun getDeviceSerial(): String? = deviceId

    fun getCurrentDeviceId(): String = deviceId

    companion object {
        private val instance = AppSession()

        @JvmStatic
        fun getInstance(): AppSession = instance

        @JvmStatic
        fun current(): AppSession = instance

        @JvmStatic
        fun instance(): AppSession = instance
    }

    /** The panel forbids adding remote controls (keyfobs) from the app. */
    var remoteControlDisabled: Boolean = false

    /** The panel speaks the second Axiom protocol (it lists the device models it takes). */
    var axiomV2: Boolean = false

    fun isAxiomV2(): Boolean = axiomV2

    /** The panel has a wireless receiver component, so a receiver is chosen before adding a device. */
    var hasWirelessComp: Boolean = false

    /** The panel's capability version; 4 and above page their status lists. */
    var capabilityVersion: Int = 0

    /** The panel screens run inside the host app's component (they return to its main tab, not to Axiom2MainActivity). */
    var isComponentMode: Boolean = false

    /**
     * The remote permissions of the signed-in panel user; null when the user has all of them. Unless
     * set here, the ones the panel login kept for the session's panel (remotePermissionMap, devicePermissionMap).
     */
    @get:JvmName("remotePermissionValue")
    var remotePermission: UserPermissionResp.RemotePermission? = null
        get() = field ?: remotePermissions[deviceId] ?: devicePermissionMap[deviceId]

    fun getRemotePermission(): UserPermissionResp.RemotePermission? = remotePermission

    /** The remote permissions of the user logged in to the panel (the same as remotePermission). */
    fun getUserRemotePermission(): UserPermissionResp.RemotePermission? = remotePermission

    /** The session may only look at the panel's settings, not change them. */
    var readOnly: Boolean = false

    /** The open panel is shared with the app's user (not the user's own). */
    var isSharedDevice: Boolean = false

    @JvmName("sharedDevice")
    fun isSharedDevice(): Boolean = isSharedDevice

    /** The panel speaks the second version of the user interface (user detail presenter V2). */
    var supportV2: Boolean = false

    fun isSupportV2(): Boolean = supportV2

    /** The panel has more than one wireless receiver: a new peripheral's receiver is chosen first. */
    var needSelectReceiver: Boolean = false

    /** The loaded config of the subsystem [id], or null. */
    fun getSubsysConfig(id: Int): SubsysConfigItem? =
        subsysConfigList?.firstOrNull { it.subSys?.id == id }

    /** The name of the subsystem [id] from the loaded subsystem configs, or null. */
    fun getSubsystemName(id: Int): String? = getSubSystemName(id)

    /** The name of the subsystem [id] from the loaded subsystem configs, or null (as getSubsystemName). */
    fun getSubSystemName(id: Int): String? =
        subsysConfigList?.firstNotNullOfOrNull { item -> item.subSys?.takeIf { it.id == id }?.name }

    /** The nonce the panel handed out for the session being built. */
    var nonce: String? = null

    /** The panel user name of the session. */
    var userName: String? = null

    /** The session auth the requests carry (see EncryptUtils.encryptSessionAuth). */
    var sessionPassword: String? = null

    /** The signed-in account uses the panel as an operator (a shared device), not as its administrator. */
    var isOperator: Boolean = false

    /** "Administrator" or "Operator": the level the session's panel user is created with. */
    var userLevel: String? = null

    /** The panel's protocol optimization version; 3 and above is the optimized protocol. */
    var protocolVersion: Int = 0

    private val loginSessions = HashMap<String, LoginSession>()

    /** The remote permissions of the account's user on each panel it logged in to, by the panel's serial. */
    val devicePermissionMap: MutableMap<String, UserPermissionResp.RemotePermission> = HashMap()

    /** Keeps [session] as the verified login of the session's user on the panel [deviceId]. */
    fun storeLoginSession(deviceId: String, session: LoginSession) {
        synchronized(loginSessions) { loginSessions["$deviceId/${userName.orEmpty()}"] = session }
    }

    /** The verified login of [userName] on the panel [deviceId], or null when there is none. */
    fun findLoginSession(deviceId: String, userName: String?): LoginSession? =
        synchronized(loginSessions) { loginSessions["$deviceId/${userName.orEmpty()}"] }

    /** Keeps [session] as the verified login of [userName] on the panel [deviceId]. */
    fun setLoginSession(deviceId: String, session: LoginSession, userName: String?) {
        synchronized(loginSessions) { loginSessions["$deviceId/${userName.orEmpty()}"] = session }
    }

    /** The panel screens open on the panel's settings instead of its main screen. */
    var openSettingDirectly: Boolean = false

    /** The panel screens go back to the host app's home (its badge) instead of opening a panel screen. */
    var redirectToHome: Boolean = false

    /** Values kept for the session's panel; cleared with the alarm caches. */
    val cache: MutableMap<String, Any?> = HashMap()

    /** Ends the session: its panel, its signed-in user and what was kept for them. */
    fun reset() {
        deviceId = ""
        userName = null
        sessionPassword = null
        nonce = null
        remotePermission = null
        subsysConfigList = null
        cache.clear()
    }

    /** The settings home reads capabilities kept in CapabilityCache instead of the per-screen IsapiDataCache. */
    var isCacheEnabled: Boolean = false

    /** The panel's subsystem configs (the same list as subsysConfigList; started empty when none is loaded). */
    var subsystemList: MutableList<SubsysConfigItem>
        get() = subsysConfigList ?: ArrayList<SubsysConfigItem>().also { subsysConfigList = it }
        set(value) {
            subsysConfigList = value
        }

    /** The last status of each zone the main screen loaded, by zone id (its name, alarm, bypass). */
    val zoneStatusMap: MutableMap<Int, com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusInfo> = HashMap()

    /** Takes the protocol optimization version the panel reports ("3", ...) as protocolVersion. */
    fun setProtocolOptimizationVersion(version: String) {
        version.trim().toIntOrNull()?.let { protocolVersion = it }
    }

    /** The panel user name of the session (the same as userName). */
    @get:JvmName("usernameValue")
    val username: String?
        get() = userName

    fun getUsername(): String? = userName

    /** The panel user name of the session (the same as userName). */
    fun currentUserName(): String? = userName

    /** The serial of the panel the session is on (the same as deviceId). */
    fun currentDeviceId(): String = deviceId

    /** The subsystem (area) whose settings are open. */
    var currentSubsystemId: Int = 1

    /** The session reaches the panel on the local network (not through the cloud). */
    var isLocalDevice: Boolean = false

    /** The firmware version of the session's panel, as the settings home read it. */
    var deviceVersion: String? = null

    /** The panel is reached through the cloud network service (its web pages replace some screens). */
    var ezvizNetworkEnabled: Boolean = false

    /** The panel's WiFi is being configured again from the settings home (not added anew). */
    var isWifiReconfig: Boolean = false

    /** The remote permissions of the signed-in panel user (the same as remotePermission); null: all of them. */
    fun remotePermission(): UserPermissionResp.RemotePermission? = remotePermission

    /** The panel is managed by an installer (its devices are configured by the installer, not the user). */
    var isDeviceManaged: Boolean = false

    /** All subsystems the panel has, enabled or not (its loaded subsystem configs). */
    val subsystems: List<SubsysConfigItem>
        get() = subsysConfigList ?: emptyList()

    /** The radio band the panel reported last (the host status's communicationFrequency). */
    var communicationFrequency: String? = null

    /** "Administrator" or "Operator": the type of the panel user the app's account is (owned / shared device). */
    var userType: String? = null

    /** The remote permissions of the account's panel user, by panel serial, as last loaded. */
    val remotePermissions: MutableMap<String, UserPermissionResp.RemotePermission?> = HashMap()

    /** The session auth the requests carry (the same as sessionPassword). */
    var sessionAuth: String?
        get() = sessionPassword
        set(value) {
            sessionPassword = value
        }

    /** The verified login of [userName] on the panel [deviceId], or null (as findLoginSession). */
    fun session(deviceId: String, userName: String?): LoginSession? = findLoginSession(deviceId, userName)

    /** The remote permissions by panel serial (the same map as remotePermissions). */
    val remotePermissionMap: MutableMap<String, UserPermissionResp.RemotePermission?>
        get() = remotePermissions

    /** Keeps [session] as the verified login of the session's user on the panel [deviceId] (as storeLoginSession). */
    fun putLoginSession(deviceId: String, session: LoginSession) = storeLoginSession(deviceId, session)

    /** The session auth the requests carry (the same as sessionPassword). */
    var sessionAuthInfo: String?
        get() = sessionPassword
        set(value) {
            sessionPassword = value
        }

    /** Forgets every verified login and the remote permissions loaded with them (a device list refresh). */
    fun clearLoginSessions() {
        synchronized(loginSessions) { loginSessions.clear() }
        remotePermissions.clear()
        devicePermissionMap.clear()
    }
}
