package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PircamItem : BaseDetectorItem() {

    /** How many triggers make an alarm. */
    var triggerNum: Int? = null

    fun copy(): PircamItem {
        val item = PircamItem()
        super.copy(item)
        item.triggerNum = triggerNum
        return item
    }
}
