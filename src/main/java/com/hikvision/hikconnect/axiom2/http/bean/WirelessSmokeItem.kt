package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class WirelessSmokeItem : BaseDetectorItem() {

    fun copy(): WirelessSmokeItem {
        val item = WirelessSmokeItem()
        super.copy(item)
        return item
    }
}
