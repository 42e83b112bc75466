package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's capability of adding one kind of wired peripheral: its type, subtype and channels. */
class AddWiredExtDevCapResp {
    var type: String? = null
    var subType: String? = null
    var channelNoList: List<Int>? = null
}
