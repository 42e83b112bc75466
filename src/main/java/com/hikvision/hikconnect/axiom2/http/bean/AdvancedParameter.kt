package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The arming options. A field left null is not sent, so a save changes only the fields it sets.
 * armWithFault and preventionOfArm name the fault items (see ArmFaultItemEnum).
 */
data class AdvancedParameter(
    var armProcessEnabled: Boolean? = null,
    var armFaultTipsEnabled: Boolean? = null,
    var armIndicatorLightAlwaysOnEnabled: Boolean? = null,
    var disArmAndClearAlarmVoicePrompt: Boolean? = null,
    var preAlarmEnabled: Boolean? = null,
    var armWithFault: MutableList<String>? = null,
    var preventionOfArm: MutableList<String>? = null
)
