package com.hikvision.hikconnect.axiom2.http.bean

/**
 * Which arming options the panel supports. The switches are flags (absent = not supported);
 * disArmAndClearAlarmVoicePrompt is supported when present; the lists name the fault items offered.
 */
class AdvancedParameterCap {
    var armProcessEnabled: Boolean = false
    var armFaultTipsEnabled: Boolean = false
    var armIndicatorLightAlwaysOnEnabled: Boolean = false
    var disArmAndClearAlarmVoicePrompt: OptionBooleanListResp? = null
    var armWithFault: OptionListResp? = null
    var preventionOfArm: OptionListResp? = null
}
