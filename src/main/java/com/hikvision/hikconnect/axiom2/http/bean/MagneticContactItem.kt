package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class MagneticContactItem : BaseDetectorItem() {

    fun copy(): MagneticContactItem {
        val item = MagneticContactItem()
        super.copy(item)
        return item
    }
}
