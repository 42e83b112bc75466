package com.hikvision.hikconnect.axiom2.http.bean

/** Which arming options the panel supports; a null field is not supported. */
class AdvancedParameterCap {
    var armProcessEnabled: OptionBooleanListResp? = null
    var armFaultTipsEnabled: OptionBooleanListResp? = null
    var armIndicatorLightAlwaysOnEnabled: OptionBooleanListResp? = null
    var disArmAndClearAlarmVoicePrompt: OptionBooleanListResp? = null
    var armWithFault: OptionListResp? = null
    var preventionOfArm: OptionListResp? = null
}
