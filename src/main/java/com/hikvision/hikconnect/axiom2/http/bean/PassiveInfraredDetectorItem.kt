package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PassiveInfraredDetectorItem : BaseDetectorItem() {

    fun copy(): PassiveInfraredDetectorItem {
        val item = PassiveInfraredDetectorItem()
        super.copy(item)
        return item
    }
}
