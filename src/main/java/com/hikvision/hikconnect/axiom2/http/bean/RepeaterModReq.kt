package com.hikvision.hikconnect.axiom2.http.bean

/** Changes one repeater: {"Repeater": {...}}; fields left null are not changed. */
class RepeaterModReq(var Repeater: Info? = null) {
    /** The add mode of the asynchronous add ({"RepeatersMode": {...}}). */
    var repeatersMode: AsyncAddModeReq? = null

    class Info(
        var name: String? = null,
        var heartBeatInterval: Int? = null,
        var exCommPacketLoss: Int? = null,
    )
}
