package com.hikvision.hikconnect.sdk.pre.http.bean.device

/** The server's answer to a device password-reset request: the reset code to show the user. */
class DeviceResetPwdCode {
    var code: String? = null
}
