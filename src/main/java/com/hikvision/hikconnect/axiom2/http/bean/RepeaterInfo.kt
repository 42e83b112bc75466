package com.hikvision.hikconnect.axiom2.http.bean

/** One repeater of the panel as its configuration lists it ("Repeater" object). */
class RepeaterInfo {
    var id: Int = 0
    var name: String? = null
    var seq: String? = null
    var model: String? = null
    /** Seconds between the repeater's heartbeats. */
    var heartBeatInterval: Int? = null
    /** Heartbeats missed before the repeater counts as lost. */
    var exCommPacketLoss: Int? = null
    /** Whether devices can be set to forward through it by hand. */
    var manualForwardCap: Boolean? = null
}
