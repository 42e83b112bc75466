package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's add result of one remote control: {"RemoteCtrl": {...}} with its add status. */
class ConfigRemoteCtrlInfo : BaseResponseStatusResp() {
    var RemoteCtrl: Info? = null

    class Info {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var status: String? = null
        var failedReason: String? = null
    }
}
