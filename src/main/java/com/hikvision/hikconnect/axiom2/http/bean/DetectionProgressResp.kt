package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's answer to a walk test progress query: the detection's status. */
class DetectionProgressResp : BaseResponseStatusResp() {
    var detectionProgress: DetectionProgress? = null

    class DetectionProgress {
        var status: String? = null
    }
}
