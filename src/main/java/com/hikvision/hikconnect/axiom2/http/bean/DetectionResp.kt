package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's answer to entering or leaving signal detection: how long a detection runs, in seconds. */
class DetectionResp : BaseResponseStatusResp() {
    var result: Result? = null

    class Result {
        var detectionTime: Int? = null
    }
}
