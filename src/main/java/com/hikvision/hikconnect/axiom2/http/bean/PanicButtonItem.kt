package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PanicButtonItem : BaseDetectorItem() {

    /** The kind of panic button (the capability lists what each kind supports). */
    var panicButtonType: String? = null

    fun copy(): PanicButtonItem {
        val item = PanicButtonItem()
        super.copy(item)
        item.panicButtonType = panicButtonType
        return item
    }
}
