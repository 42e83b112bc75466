package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PanicButtonItem : BaseDetectorItem() {

    fun copy(): PanicButtonItem {
        val item = PanicButtonItem()
        super.copy(item)
        return item
    }
}
