package com.hikvision.hikconnect.axiom2.http.bean

/** One reading of a device's signal: the level (for the icon) and the measured value. */
class SignalStrengthResp : BaseResponseStatusResp() {
    var result: Result? = null

    class Result {
        var signal: Int? = null
        var realSignal: Int? = null
    }
}
