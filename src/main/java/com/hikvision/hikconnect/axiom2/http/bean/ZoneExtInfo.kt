package com.hikvision.hikconnect.axiom2.http.bean

/** One external input of a detector or transmitter: its zone, name, mode and pulse settings. */
class InputItem {
    var id: Int? = null
    var enabled: Boolean? = null
    var name: String? = null
    var inputZoneID: Int? = null
    /** An InputModeEnum value; "customize" has its own pulse time and count. */
    var mode: String? = null
    var timeout: Int? = null
    var pulseNum: Int? = null
}

/** An output (relay) of the panel that a zone can trigger. */
class OutputInfo {
    var id: Int? = null
    var name: String? = null
    var enabled: Boolean? = null
}

/** What the panel's outputs support. */
class OutputCapResp : BaseResponseStatusResp() {
    var id: RangeResp? = null
    var name: RangeResp? = null
}

/** What an outdoor detector supports. */
class OutdoorCapResp : BaseDetectorCap()
