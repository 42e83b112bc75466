package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class GlassBreakDetectorItem : BaseDetectorItem() {

    /** The motion (PIR) part is on; its level is sensitivityLevel. */
    var sensitivityEnabled: Boolean? = null

    /** The glass-break part is on; its sensitivity is the gear (a number) or else the level. */
    var glassBreakSensitivityEnabled: Boolean? = null
    var glassBreakSensitivityGear: Int? = null
    var glassBreakSensitivityLevel: String? = null

    /** The detection distance, in metres. */
    var distance: Int? = null

    /** "and": both parts must trigger within sameTriggeredTimeInterval seconds; "or": either one. */
    var alarmLogic: String? = null
    var sameTriggeredTimeInterval: Int? = null

    /** How many alarms the detector reports at most. */
    var triggerNumLimited: Int? = null

    /** Whether an alarm needs both parts (alarm logic "and"). */
    fun andMode(): Boolean = alarmLogic == IndoorDualTechnologyDetectorItem.ALARM_LOGIC_AND

    /** The glass-break sensitivity as shown: the gear number when the device has gears, else the level's label. */
    fun getGlassBreakSensitivityDesc(context: Context?): String =
        glassBreakSensitivityGear?.toString()
            ?: SensitivityLevelEnum.getTypeDesc(context, glassBreakSensitivityLevel)

    fun copy(): GlassBreakDetectorItem {
        val item = GlassBreakDetectorItem()
        super.copy(item)
        item.sensitivityEnabled = sensitivityEnabled
        item.glassBreakSensitivityEnabled = glassBreakSensitivityEnabled
        item.glassBreakSensitivityGear = glassBreakSensitivityGear
        item.glassBreakSensitivityLevel = glassBreakSensitivityLevel
        item.distance = distance
        item.alarmLogic = alarmLogic
        item.sameTriggeredTimeInterval = sameTriggeredTimeInterval
        item.triggerNumLimited = triggerNumLimited
        return item
    }
}
