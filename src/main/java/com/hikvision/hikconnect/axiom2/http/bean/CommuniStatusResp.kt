package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The panel's links: wired, Wi-Fi, mobile ("normal" / "break", absent for a link the panel lacks),
 * their signals, the SIM in use, the data used (MB) and the radio noise it measures (dBm; R3 and RX
 * receivers apart, or one average).
 */
class CommuniStatusResp {
    var wired: String? = null
    var wifi: String? = null
    var mobile: String? = null
    var wifiName: String? = null
    var wifiSignal: Int? = null
    var mobileSignal: Int? = null
    var sIMNum: String? = null
    var connectedSIM: String? = null
    var sIMOperatorName: String? = null
    var flow: Float? = null
    var r3AverageNoise: Int? = null
    var averageNoise: Int? = null
    var rXAverageNoise: Int? = null

    /**
     * forceUpdate: every field takes the argument's value, nulls included (a null argument clears
     * them); otherwise only the argument's non-null values replace the current ones.
     */
    fun update(communi: CommuniStatusResp?, forceUpdate: Boolean) {
        if (forceUpdate) {
            wired = communi?.wired
            wifi = communi?.wifi
            mobile = communi?.mobile
            wifiName = communi?.wifiName
            wifiSignal = communi?.wifiSignal
            mobileSignal = communi?.mobileSignal
            sIMNum = communi?.sIMNum
            connectedSIM = communi?.connectedSIM
            sIMOperatorName = communi?.sIMOperatorName
            flow = communi?.flow
            r3AverageNoise = communi?.r3AverageNoise
            averageNoise = communi?.averageNoise
            rXAverageNoise = communi?.rXAverageNoise
        } else {
            communi?.wired?.let { wired = it }
            communi?.wifi?.let { wifi = it }
            communi?.mobile?.let { mobile = it }
            communi?.wifiName?.let { wifiName = it }
            communi?.wifiSignal?.let { wifiSignal = it }
            communi?.mobileSignal?.let { mobileSignal = it }
            communi?.sIMNum?.let { sIMNum = it }
            communi?.connectedSIM?.let { connectedSIM = it }
            communi?.sIMOperatorName?.let { sIMOperatorName = it }
            communi?.flow?.let { flow = it }
            communi?.r3AverageNoise?.let { r3AverageNoise = it }
            communi?.averageNoise?.let { averageNoise = it }
            communi?.rXAverageNoise?.let { rXAverageNoise = it }
        }
    }
}
