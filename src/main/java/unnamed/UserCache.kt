package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSysStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UserList
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UserPermissionListResp
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/**
 * The alarm panel (Axiom) the user works on and its ISAPI session: which device, how it is reached,
 * the digest/encryption material of the session and the subsystems last read from it.
 */
class UserCache private constructor() {
    var deviceId: String? = null
    var isEN: Boolean = false
    var enumModel: DeviceModel? = null
    var isShared: Boolean = false
    var isOnline: Boolean = false

    var sessionData: String? = null
    var sessionExtra: String? = null
    var sessionVerified: Boolean = false

    /** Whether ISAPI requests carry a digest Authorization header. */
    var needDigest: Boolean = false
    var userName: String? = null
    var password: String? = null
    var nonce: String? = null
    var clientNonce: String? = null

    /** The hex IV of the session's payload encryption. */
    private var iv: String? = null

    fun getIv(): String? = iv

    fun setIv(iv: String?) {
        this.iv = iv
    }

    val deviceSerial: String?
        get() = deviceId

    /** The subsystems as last read, each with its enabled flag. */
    val subsysStatusList: ArrayList<SubSysStatusResp> = ArrayList()

    /** The subsystem configuration as last read. */
    var subsysConfigList: List<com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubsysConfigItem>? = null

    val subsysList: List<SubSysStatusResp>
        get() = subsysStatusList

    /** The users and their permissions read from each panel, by device serial. */
    val userListMap = HashMap<String?, UserList?>()
    val userPermissionListMap = HashMap<String?, UserPermissionListResp?>()

    companion object {
        private val instance = UserCache()

        @JvmStatic
        fun getInstance(): UserCache = instance
    }
}
