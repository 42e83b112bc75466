package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's add result of one card: {"Card": {...}} with its add status. */
class ConfigCardInfo : BaseResponseStatusResp() {
    var Card: Info? = null

    class Info {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var cardType: String? = null
        var status: String? = null
        var failedReason: String? = null
    }
}
