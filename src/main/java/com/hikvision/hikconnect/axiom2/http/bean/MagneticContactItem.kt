package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class MagneticContactItem : BaseDetectorItem() {

    /** The contact's own magnet (the primary contact) is used. */
    var magneticEnabled: Boolean? = null

    /** "ExternalMagnetic" for a contact with an outside magnet only (it has no LED). */
    var magneticType: String? = null

    /** The external inputs (contacts) wired to the detector, at most two with rows. */
    var inputList: List<InputListItem>? = null

    class InputListItem {
        @com.google.gson.annotations.SerializedName("Input")
        var input: InputItem? = null
    }

    fun copy(): MagneticContactItem {
        val item = MagneticContactItem()
        super.copy(item)
        item.magneticEnabled = magneticEnabled
        item.magneticType = magneticType
        item.inputList = inputList
        return item
    }
}
