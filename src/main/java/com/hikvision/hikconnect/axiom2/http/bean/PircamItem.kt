package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PircamItem : BaseDetectorItem() {

    fun copy(): PircamItem {
        val item = PircamItem()
        super.copy(item)
        return item
    }
}
