package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class COItem : BaseDetectorItem() {

    fun copy(): COItem {
        val item = COItem()
        super.copy(item)
        return item
    }
}
