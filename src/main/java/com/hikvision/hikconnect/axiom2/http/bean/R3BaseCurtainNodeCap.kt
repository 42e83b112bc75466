package com.hikvision.hikconnect.axiom2.http.bean

/**
 * What one kind of curtain detector (a node of CurtainInfraredDetectorCap) can set: each field
 * lists the values on offer; a field left out is a setting that kind does not have.
 */
class R3BaseCurtainNodeCap {
    var pirSensitivity: OptionListResp? = null
    var directionIdentification: OptionListResp? = null
    var microwaveSensitivity: OptionNumberListResp? = null
    var antiMaskingEnabled: OptionBooleanListResp? = null
    var amMode: OptionListResp? = null
    var amPulseInterval: OptionNumberListResp? = null
    var amDelayTime: OptionNumberListResp? = null
    var amSensitivity: OptionListResp? = null
}
