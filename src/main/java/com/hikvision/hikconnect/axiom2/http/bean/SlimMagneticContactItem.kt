package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class SlimMagneticContactItem : BaseDetectorItem() {

    fun copy(): SlimMagneticContactItem {
        val item = SlimMagneticContactItem()
        super.copy(item)
        return item
    }
}
