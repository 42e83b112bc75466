package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class GlassBreakDetectorItem : BaseDetectorItem() {

    fun copy(): GlassBreakDetectorItem {
        val item = GlassBreakDetectorItem()
        super.copy(item)
        return item
    }
}
