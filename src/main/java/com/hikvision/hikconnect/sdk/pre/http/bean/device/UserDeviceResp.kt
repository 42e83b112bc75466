package com.hikvision.hikconnect.sdk.pre.http.bean.device

import com.hikvision.hikconnect.network.bean.BaseResp

/** The cloud's answer to an ISAPI call relayed to a device: the device's raw HTTP answer text. */
class UserDeviceResp : BaseResp() {
    @JvmField
    var data: String? = null
}
