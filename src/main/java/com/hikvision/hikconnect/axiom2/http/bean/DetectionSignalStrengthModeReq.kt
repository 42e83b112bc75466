package com.hikvision.hikconnect.axiom2.http.bean

/** Puts one device into (mode "enter") or out of (mode "exit") signal-strength detection. */
class DetectionSignalStrengthModeReq {
    var detection: SignalStrengthDetectionMode? = null

    class SignalStrengthDetectionMode {
        var mode: String? = null
        var exDevType: String? = null
        var id: Int? = null
    }
}
