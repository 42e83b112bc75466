package com.hikvision.hikconnect.axiom2.http.bean

/** What the panel lets be set on a repeater: the heartbeat intervals, the packet-loss count, the name length. */
class RepeaterCapResp : BaseResponseStatusResp() {
    var heartBeatInterval: IntOptions? = null
    var exCommPacketLoss: Range? = null
    var name: Range? = null

    /** {"opt": [..]}: the values offered. */
    class IntOptions {
        var opt: List<Int>? = null
    }

    /** {"min": .., "max": ..}, both inclusive. */
    class Range {
        var min: Int = 0
        var max: Int = 0
    }
}
