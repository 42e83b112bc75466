package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp

/**
 * The panel of the session as the main screen needs it: the panel and the signed-in user (from
 * AppSession), the protocol version the panel speaks, its subsystem configs and the subsystems shown.
 */
class AxiomHostInfo private constructor() {

    private val session: AppSession get() = AppSession.getInstance()

    /** The subsystem configs as last loaded (kept in the session). */
    var subsysConfigList: List<SubsysConfigItem>
        get() = session.subsysConfigList ?: emptyList()
        set(value) {
            session.subsysConfigList = value.toMutableList()
        }

    /** The subsystems with their state, as the main screen last built them. */
    val subList = ArrayList<SubsysStatusInfo>()

    /** The panel's protocol optimization version (1 to 4); 4 checks faults with the arm request itself. */
    var protocolVersion: Int
        get() = session.protocolVersion
        set(value) {
            session.protocolVersion = value
        }

    /** The panel's protocol optimization versions as it reports them (e.g. "1,2"). */
    var protocolVersions: String? = null
        private set

    /** The host capability must be read again (the panel was upgraded or reconfigured). */
    var needReloadCap: Boolean = false

    /** The panel takes one request for a list of subsystems (else one request per subsystem), as its capability says. */
    var isSubsysListSupported: Boolean = false

    /** The subsystem the subsystem settings screen works on (kept in the session, where that screen reads it). */
    var currentSubsysId: Int
        get() = session.currentSubsystemId
        set(value) {
            session.currentSubsystemId = value
        }

    fun getDeviceId(): String = session.getDeviceId()

    fun getUserId(): String? = session.userName

    fun getRemotePermission(): UserPermissionResp.RemotePermission =
        session.remotePermission ?: UserPermissionResp.RemotePermission()

    fun getSubsysName(id: Int): String? = session.getSubSystemName(id)

    /**
     * Keeps the versions the panel reports (the full text); the version spoken is taken from it only
     * while none is set yet (the first number in it).
     */
    fun updateProtocolVersion(versions: String) {
        protocolVersions = versions
        if (protocolVersion == 0) {
            Regex("\\d+").find(versions)?.value?.toIntOrNull()?.let { protocolVersion = it }
        }
    }

    /** From version 3 on the subsystems are built from their configs (dispatcher V2). */
    fun isDispatcherV2(): Boolean = protocolVersion >= 3

    companion object {
        private val instance = AxiomHostInfo()

        @JvmStatic
        fun getInstance(): AxiomHostInfo = instance
    }
}
