package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class CurtainInfraredDetectorItem : BaseDetectorItem() {

    fun copy(): CurtainInfraredDetectorItem {
        val item = CurtainInfraredDetectorItem()
        super.copy(item)
        return item
    }
}
