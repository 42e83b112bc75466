package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class IndoorDualTechnologyDetectorItem : BaseDetectorItem() {

    /** The microwave detection distance, in metres. */
    var distance: Int? = null

    /** "and": both sensors must trigger for an alarm; "or": either one. */
    var alarmLogic: String? = null

    /** How many alarms the detector reports at most. */
    var triggerNumLimited: Int? = null

    /** Whether an alarm needs both sensors (alarm logic "and"). */
    fun andMode(): Boolean = alarmLogic == ALARM_LOGIC_AND

    fun copy(): IndoorDualTechnologyDetectorItem {
        val item = IndoorDualTechnologyDetectorItem()
        super.copy(item)
        item.distance = distance
        item.alarmLogic = alarmLogic
        item.triggerNumLimited = triggerNumLimited
        return item
    }

    companion object {
        const val ALARM_LOGIC_AND = "and"
        const val ALARM_LOGIC_OR = "or"
    }
}
