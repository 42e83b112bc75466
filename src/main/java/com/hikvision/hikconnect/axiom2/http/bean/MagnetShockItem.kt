package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import com.hikvision.hikconnect.axiom2.http.bean.constant.SensitivityLevelEnum

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class MagnetShockItem : BaseDetectorItem() {

    /** The detector's own magnet (the primary contact) is used. */
    var magneticEnabled: Boolean? = null

    /** The external inputs (contacts) wired to the detector, at most two with rows. */
    var inputList: List<MagneticContactItem.InputListItem>? = null

    /** Shock detection is on; its sensitivity is the gear (a number) or else the level. */
    var shockDetectionEnabled: Boolean? = null
    var shockSensitivityGear: Int? = null
    var shockSensitivityLevel: String? = null

    /** Tilt detection is on; the angle that triggers it, in degrees. */
    var tiltDetectionEnabled: Boolean? = null
    var tiltAngle: Int? = null

    /** "and": contact and shock must both trigger within sameTriggeredTimeInterval seconds; "or": either one. */
    var alarmLogic: String? = null
    var sameTriggeredTimeInterval: Int? = null

    /** Whether an alarm needs both contact and shock (alarm logic "and"). */
    fun andMode(): Boolean = alarmLogic == IndoorDualTechnologyDetectorItem.ALARM_LOGIC_AND

    /** Turns the "and" alarm logic off (either part alarms). */
    fun setAndModeFalse() {
        alarmLogic = IndoorDualTechnologyDetectorItem.ALARM_LOGIC_OR
    }

    /** The shock sensitivity as shown: the gear number when the device has gears, else the level's label. */
    fun getShockSensitivityDesc(context: Context?): String =
        shockSensitivityGear?.toString()
            ?: SensitivityLevelEnum.getTypeDesc(context, shockSensitivityLevel)

    fun copy(): MagnetShockItem {
        val item = MagnetShockItem()
        super.copy(item)
        item.magneticEnabled = magneticEnabled
        item.inputList = inputList
        item.shockDetectionEnabled = shockDetectionEnabled
        item.shockSensitivityGear = shockSensitivityGear
        item.shockSensitivityLevel = shockSensitivityLevel
        item.tiltDetectionEnabled = tiltDetectionEnabled
        item.tiltAngle = tiltAngle
        item.alarmLogic = alarmLogic
        item.sameTriggeredTimeInterval = sameTriggeredTimeInterval
        return item
    }
}
