package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PassiveInfraredDetectorItem : BaseDetectorItem() {

    /** At most this many alarms in a row (null: no limit set). */
    var triggerNumLimited: Int? = null

    fun copy(): PassiveInfraredDetectorItem {
        val item = PassiveInfraredDetectorItem()
        super.copy(item)
        item.triggerNumLimited = triggerNumLimited
        return item
    }
}
