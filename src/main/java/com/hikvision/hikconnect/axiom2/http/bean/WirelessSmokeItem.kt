package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class WirelessSmokeItem : BaseDetectorItem() {

    /** The kind of smoke detector (the capability lists what each kind supports). */
    var smokeType: String? = null

    fun copy(): WirelessSmokeItem {
        val item = WirelessSmokeItem()
        super.copy(item)
        item.smokeType = smokeType
        return item
    }
}
