package com.hikvision.hikconnect.axiom2.http.bean

/** The result of the panel's network test of a link (testType): result "success" when the link reached the network. */
class NetTestResultResp : BaseResponseStatusResp() {
    var testType: String? = null
    var result: String? = null
}
