package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class OutdoorResp : BaseDetectorItem() {

    fun copy(): OutdoorResp {
        val item = OutdoorResp()
        super.copy(item)
        return item
    }
}
