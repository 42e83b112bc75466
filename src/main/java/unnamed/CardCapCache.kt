package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CardCapResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockCapResp

/**
 * The capabilities read from the (legacy) Axiom panels in this run, by device serial, so that a
 * screen opened later does not ask the panel again.
 */
class CardCapCache private constructor() {

    /** The module lock capability (lock time and try ranges) of each panel. */
    /** The card capability of each panel. */
    val cardCapMap = HashMap<String?, CardCapResp.Cap?>()

    val moduleLockCapMap = HashMap<String?, ModuleLockCapResp.ModuleLockCap?>()

    companion object {
        private val instance = CardCapCache()

        @JvmStatic
        fun getInstance(): CardCapCache = instance
    }
}
