package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class HeatDetectorItem : BaseDetectorItem() {

    fun copy(): HeatDetectorItem {
        val item = HeatDetectorItem()
        super.copy(item)
        return item
    }
}
