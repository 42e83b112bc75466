package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's add result of one siren: {"Siren": {...}} with its add status and colour. */
class ConfigSirenItemInfo : BaseResponseStatusResp() {
    var Siren: Info? = null

    class Info {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var status: String? = null
        var sirenColor: String? = null
    }
}
