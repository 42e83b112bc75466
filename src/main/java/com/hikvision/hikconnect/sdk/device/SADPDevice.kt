package com.hikvision.hikconnect.sdk.device

/**
 * A device found on the local network by an SADP search: its serial number and the password reset
 * method it offers ([resetPwdType]).
 */
class SADPDevice(
    @JvmField var serialNo: String = "",
    @JvmField var resetPwdType: Int = 0
)
