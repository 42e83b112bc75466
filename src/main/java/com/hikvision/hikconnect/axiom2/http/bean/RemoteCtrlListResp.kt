package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The remote controls (key fobs) enrolled on the panel, each as {"RemoteCtrl": {...}}. */
class RemoteCtrlListResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var list: List<RemoteCtrlItem>? = null

    class RemoteCtrlItem {
        /** The property name is the JSON key "RemoteCtrl", so it keeps the capital letter. */
        var RemoteCtrl: RemoteCtrl = RemoteCtrl()
    }

    /** One remote control: its id, name and serial number (seq). */
    class RemoteCtrl {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
    }
}
