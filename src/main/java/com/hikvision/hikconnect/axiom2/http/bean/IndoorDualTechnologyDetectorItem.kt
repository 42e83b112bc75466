package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class IndoorDualTechnologyDetectorItem : BaseDetectorItem() {

    fun copy(): IndoorDualTechnologyDetectorItem {
        val item = IndoorDualTechnologyDetectorItem()
        super.copy(item)
        return item
    }
}
