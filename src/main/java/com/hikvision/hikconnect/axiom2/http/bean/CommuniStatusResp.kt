package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's links: wired, Wi-Fi, mobile, and the radio noise it measures. */
class CommuniStatusResp {
    var wired: Boolean? = null
    var wifi: Boolean? = null
    var mobile: Boolean? = null
    var wifiName: String? = null
    var wifiSignal: Int? = null
    var mobileSignal: Int? = null
    var sIMNum: Int? = null
    var connectedSIM: Int? = null
    var sIMOperatorName: String? = null
    var flow: Int? = null
    var r: Int? = null
    var averageNoise: Int? = null
    var rXAverageNoise: Int? = null
}
