package com.hikvision.hikconnect.msg.api.filter

import java.io.Serializable

/**
 * One choice of the message filter page (a day or an event type); [selected] is its chip state.
 */
open class HcFilterBean : Serializable {
    var selected: Boolean = false
}
