package com.hikvision.hikconnect.audioprocess.v2.config.http.api

import com.hikvision.hikconnect.network.bean.BaseResp

/** The cloud's answer to an ISAPI request relayed to a device: [data] is the device's answer text. */
class TransmissionResp : BaseResp() {
    @JvmField
    var data: String? = null

    val isSuccess: Boolean
        get() = resultCode == 0
}
