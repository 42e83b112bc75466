package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's add result of one repeater: {"Repeater": {...}} with its add status. */
class ConfigRepeaterInfo : BaseResponseStatusResp() {
    var Repeater: Info? = null

    class Info {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var status: String? = null
        var failedReason: String? = null
    }
}
