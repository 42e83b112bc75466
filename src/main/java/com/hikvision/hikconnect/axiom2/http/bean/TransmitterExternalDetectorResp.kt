package com.hikvision.hikconnect.axiom2.http.bean

/** The detectors wired to a transmitter, each with its type. */
class TransmitterExternalDetectorResp : BaseResponseStatusResp() {
    var resultList: List<Result>? = null

    class Result {
        var wiredDetectorType: String? = null
    }
}
