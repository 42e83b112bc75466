package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The control command sent to one siren (JSON body): {"SirenCtrl": {"action": "start" | "stop"}}. */
class CtrlSirenReq {
    @JvmField
    var SirenCtrl: SirenCtrlInfo? = null
}

class SirenCtrlInfo {
    var action: String? = null
}
