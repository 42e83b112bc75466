package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's state of a PIR camera being added: "success", "processing" or a failure. */
class PircamAddStatusResp : BaseResponseStatusResp() {
    var status: String? = null
}
