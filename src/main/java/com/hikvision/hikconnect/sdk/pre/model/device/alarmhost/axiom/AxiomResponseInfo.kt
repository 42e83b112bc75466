package com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom

import com.hikvision.hikconnect.sdk.exception.AlarmHostException

/** A panel's answer taken apart: its body, or the failure it stands for. */
class AxiomResponseInfo {
    var data: String = ""

    var exception: AlarmHostException? = null
}
