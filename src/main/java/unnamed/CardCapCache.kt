package unnamed

import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceAllLanguageRes
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CardCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.NetworkCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputCapInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputModuleCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RemoteCtrlCapInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RepeaterCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SecurityCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SirenCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ZoneCapResp

/**
 * The capabilities read from the (legacy) Axiom panels in this run, by device serial, so that a
 * screen opened later does not ask the panel again.
 */
class CardCapCache private constructor() {

    /** The card capability of each panel. */
    val cardCapMap = HashMap<String?, CardCapResp.Cap?>()

    /** The module lock capability (lock time and try ranges) of each panel. */
    val moduleLockCapMap = HashMap<String?, ModuleLockCapResp.ModuleLockCap?>()

    val repeaterCaps = HashMap<String?, RepeaterCapResp?>()
    val outputModuleCaps = HashMap<String?, OutputModuleCapResp?>()
    val sirenCaps = HashMap<String?, SirenCapResp?>()
    val zoneCaps = HashMap<String?, ZoneCapResp?>()
    val outputCaps = HashMap<String?, OutputCapInfo?>()
    val remoteCtrlCaps = HashMap<String?, RemoteCtrlCapInfo?>()

    val advanceConfigCapMap = HashMap<String?, AdvanceConfigCapResp?>()
    val securityCapMap = HashMap<String?, SecurityCapResp?>()
    val configCapMap = HashMap<String?, HostConfigCapResp.Cap?>()
    val networkCapMap = HashMap<String?, NetworkCapResp?>()
    val deviceLanguageMap = HashMap<String?, DeviceAllLanguageRes?>()

    companion object {
        private val instance = CardCapCache()

        @JvmStatic
        fun getInstance(): CardCapCache = instance
    }
}
