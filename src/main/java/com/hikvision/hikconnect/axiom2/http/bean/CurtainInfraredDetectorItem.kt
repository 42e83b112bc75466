package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class CurtainInfraredDetectorItem : BaseDetectorItem() {
    /** Which curtain detector this is ("R3PIRCurtain" or "R3DTAMCurtain"): it picks the capability node. */
    var curtainDetectorType: String? = null
    var pirSensitivity: String? = null
    var directionIdentification: String? = null
    /** The microwave detection distance, in metres. */
    var microwaveSensitivity: Int? = null
    /** Anti-masking: the detector reports being covered; its mode, pulse interval, delay and sensitivity follow. */
    var antiMaskingEnabled: Boolean? = null
    var amMode: String? = null
    /** Seconds (0 when the panel sends none). */
    var amPulseInterval: Int = 0
    /** Seconds (0 when the panel sends none). */
    var amDelayTime: Int = 0
    var amSensitivity: String? = null
    /** How many alarms the detector reports at most. */
    var triggerNumLimited: Int? = null

    fun copy(): CurtainInfraredDetectorItem {
        val item = CurtainInfraredDetectorItem()
        super.copy(item)
        item.curtainDetectorType = curtainDetectorType
        item.pirSensitivity = pirSensitivity
        item.directionIdentification = directionIdentification
        item.microwaveSensitivity = microwaveSensitivity
        item.antiMaskingEnabled = antiMaskingEnabled
        item.amMode = amMode
        item.amPulseInterval = amPulseInterval
        item.amDelayTime = amDelayTime
        item.amSensitivity = amSensitivity
        item.triggerNumLimited = triggerNumLimited
        return item
    }
}
