package com.hikvision.hikconnect.axiom2.http.bean

/** The limits of the sirens' settings: {"SirenCap": {"heartBeatInterval": {"opt": [...]}}}. */
class SirenCapabilityResp : BaseResponseStatusResp() {
    var SirenCap: Cap? = null

    class Cap {
        /** The heartbeat intervals (s) a siren takes. */
        var heartBeatInterval: Options? = null
    }

    class Options {
        var opt: List<Int>? = null
    }
}
