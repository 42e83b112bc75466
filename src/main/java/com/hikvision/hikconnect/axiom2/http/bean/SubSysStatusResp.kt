package com.hikvision.hikconnect.axiom2.http.bean

/** One subsystem's live state: arming is the ISAPI state text ("away", "stay", "disarm"). */
class SubSysStatusResp {
    var id: Int = 0
    var name: String? = null
    var enabled: Boolean? = null
    var arming: String? = null
    var alarm: Boolean? = null
}
