package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** Body of an ISAPI relay-output trigger: {"OutputsCtrl": {"sch": "open" | "close"}}. */
class ControlOutputReq {
    @JvmField
    var OutputsCtrl: OutputCtrlReq? = null
}

class OutputCtrlReq {
    var sch: String? = null
}
