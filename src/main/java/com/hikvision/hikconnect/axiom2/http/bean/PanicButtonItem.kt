package com.hikvision.hikconnect.axiom2.http.bean

/** The detector-specific part of a zone's status and config; the common part is BaseDetectorItem. */
class PanicButtonItem : BaseDetectorItem() {

    /** The kind of panic button (the capability lists what each kind supports). */
    var panicButtonType: String? = null
    /** What a press does (PanicButtonModeEnum); "autoControl" switches the relays in associateRelayCfg. */
    var workMode: String? = null
    /** The output (relay) numbers the button switches in "autoControl" mode. */
    var associateRelayCfg: MutableList<Int>? = null
    /** How a portable button is set off (TriggerModeEnum), one or two modes. */
    var triggerMode: List<String>? = null
    /** Hours within which a second press confirms the alarm. */
    var confirmAlarmInterval: Int? = null
    /** Whether the panel polls the button (heartbeat); null when the button has no such switch. */
    var pollingOptionEnable: Boolean? = null

    fun copy(): PanicButtonItem {
        val item = PanicButtonItem()
        super.copy(item)
        item.panicButtonType = panicButtonType
        item.workMode = workMode
        item.associateRelayCfg = associateRelayCfg?.toMutableList()
        item.triggerMode = triggerMode
        item.confirmAlarmInterval = confirmAlarmInterval
        item.pollingOptionEnable = pollingOptionEnable
        return item
    }
}
