package com.hikvision.hikconnect.axiom2.eventbus

import com.hikvision.hikconnect.axiom2.constant.ExtDevType

/** Asks the main screen to refresh one external device (type, id) with the given status. */
class RefreshExtStatusEvent(val type: ExtDevType, val id: Int) {
    var status: String? = null
    var name: String? = null
}
