package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class WirelessGlassBreakItem : BaseDetectorItem() {

    fun copy(): WirelessGlassBreakItem {
        val item = WirelessGlassBreakItem()
        super.copy(item)
        return item
    }
}
