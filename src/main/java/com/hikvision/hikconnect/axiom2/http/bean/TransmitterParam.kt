package com.hikvision.hikconnect.axiom2.http.bean

/**
 * Names a transmitter (id) for its settings request, or the type of the detector wired to it
 * (wiredDetectorType, a DetectorType value) for the capability of that detector.
 */
class TransmitterParam {
    var id: Int? = null
    var wiredDetectorType: String? = null
}
