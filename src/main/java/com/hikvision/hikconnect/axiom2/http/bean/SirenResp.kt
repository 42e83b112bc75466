package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's sirens: {"List": [{"Siren": {...}}, ...]}. */
class SirenResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var list: List<SirenItemInfo>? = null
}

/** One siren of a list, or the body that writes one: {"Siren": {...}}. */
class SirenItemInfo {
    lateinit var Siren: SirenInfo
}

/** The settings of one siren. */
class SirenInfo {
    var id: Int = 0
    var name: String? = null
    var seq: String? = null
    var model: String? = null
    var sirenColor: String? = null
    var heartBeatInterval: Int? = null
}
