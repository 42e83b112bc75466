package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class MagnetShockItem : BaseDetectorItem() {

    fun copy(): MagnetShockItem {
        val item = MagnetShockItem()
        super.copy(item)
        return item
    }
}
