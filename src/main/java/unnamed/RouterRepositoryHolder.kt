package unnamed

import com.google.gson.Gson
import com.hikvision.hikconnect.hikrouter.entity.TerminalList
import com.hikvision.hikconnect.hikrouter.entity.WanInfo
import com.hikvision.hikconnect.hikrouter.tenda.manager.TDSDKManager
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.router.network.net.bean.SysBasicInfo
import com.hikvision.router.network.net.bean.router.RouterLoginAck
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.core.Persister

/** The one [RouterRepository] the router pages share. */
object RouterRepositoryHolder {
    @JvmField
    val repository = RouterRepository()
}

/**
 * The router's data, asked of the router itself over [TDSDKManager]: the terminal list is answered
 * in JSON, the WAN status in the router's XML (PPPoEStatus).
 */
class RouterRepository {

    private val gson = Gson()

    /** The terminals (phones, computers...) the router knows, online or not. */
    fun getTerminalList(holder: RequestHolder<TerminalList>) {
        TDSDKManager.getInstance().request(CMD_TERMINAL_LIST, null, { text ->
            if (text.isNullOrEmpty()) null else gson.fromJson(text, TerminalList::class.java)
        }, holder)
    }

    /** The status and the current rates of WAN port [wanId]. */
    fun getWanInfo(wanId: Int, holder: RequestHolder<WanInfo>) {
        TDSDKManager.getInstance().request(CMD_WAN_INFO, wanId.toString(), { text ->
            if (text.isNullOrEmpty()) null else Persister().read(WanInfo::class.java, text, false)
        }, holder)
    }

    /** The router's basic information, as the add flow reads it. */
    fun getBasicInfo(callback: (ReqResult<SysBasicInfo>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_SYS_BASIC_INFO, null, { text ->
            if (text.isNullOrEmpty()) null else gson.fromJson(text, SysBasicInfo::class.java)
        }, RequestHolder<SysBasicInfo> { callback(it) })
    }

    /** Logs in to the router; the answer tells whether it has a password yet. */
    fun login(callback: (ReqResult<RouterLoginAck>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_LOGIN, null, { text ->
            if (text.isNullOrEmpty()) null else gson.fromJson(text, RouterLoginAck::class.java)
        }, RequestHolder<RouterLoginAck> { callback(it) })
    }

    /** Logs in to the router with its [password]; code 0 when the router took it. */
    fun login(password: String, callback: (ReqResult<RouterLoginAck>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_LOGIN, gson.toJson(mapOf("password" to password)), { text ->
            if (text.isNullOrEmpty()) null else gson.fromJson(text, RouterLoginAck::class.java)
        }, RequestHolder<RouterLoginAck> { callback(it) })
    }

    /** Activates a router that has no password yet with [password]; code 0 when it was activated. */
    fun activate(password: String, callback: (ReqResult<Any>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_ACTIVATE, gson.toJson(mapOf("password" to password)), { null },
            RequestHolder<Any> { callback(it) })
    }

    /** Sets how the router's WAN port reaches the internet ([WanConfig]); code 0 when the router took it. */
    fun setWan(config: WanConfig, callback: (ReqResult<Any>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_SET_WAN, gson.toJson(config), { null }, RequestHolder<Any> { callback(it) })
    }

    /**
     * A WAN set-up: [type] [TYPE_DHCP] (the address from the upstream network) or [TYPE_PPPOE] (a dial-up with
     * [account] and [password]).
     */
    class WanConfig(val type: String, val account: String? = null, val password: String? = null) {
        companion object {
            const val TYPE_DHCP = "dhcp"
            const val TYPE_PPPOE = "pppoe"
        }
    }

    /** The router's basic information (serial, MAC, product, set-up guide state, modules). */
    fun requestSysBasicInfo(callback: (ReqResult<Any>) -> Unit) {
        TDSDKManager.getInstance().request(CMD_SYS_BASIC_INFO, null, { text ->
            if (text.isNullOrEmpty()) null else gson.fromJson(text, SysBasicInfo::class.java)
        }, RequestHolder<Any> { callback(it) })
    }

    /** The status of every WAN port (a list of PPPoEStatus). */
    fun requestWanInfo(callback: (ReqResult<Any>?) -> Unit) {
        TDSDKManager.getInstance().request(CMD_WAN_INFO_LIST, null, { text ->
            if (text.isNullOrEmpty()) null else Persister().read(WanInfoList::class.java, text, false).items
        }, RequestHolder<Any> { callback(it) })
    }

    @Root(name = "PPPoEStatusList", strict = false)
    class WanInfoList {
        @field:ElementList(entry = "PPPoEStatus", inline = true, required = false)
        var items: MutableList<WanInfo> = ArrayList()
    }

    companion object {
        const val CMD_TERMINAL_LIST = "GetTerminalList"
        const val CMD_WAN_INFO = "GetWanInfo"
        const val CMD_WAN_INFO_LIST = "GetWanInfoList"
        const val CMD_SYS_BASIC_INFO = "GetSysBasicInfo"
        const val CMD_LOGIN = "Login"
        const val CMD_ACTIVATE = "Activate"
        const val CMD_SET_WAN = "SetWan"
    }
}
