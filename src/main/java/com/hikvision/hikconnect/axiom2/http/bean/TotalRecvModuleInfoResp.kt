package com.hikvision.hikconnect.axiom2.http.bean

/** A wireless receiver module the panel offers for adding devices. */
class TotalRecvModuleInfoResp {
    var address: Int? = null
    var type: String? = null
    var frequency: String? = null
}
