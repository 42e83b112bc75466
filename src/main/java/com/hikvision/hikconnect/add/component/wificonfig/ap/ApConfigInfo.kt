package com.hikvision.hikconnect.add.component.wificonfig.ap

import java.io.Serializable

/** The device an AP (hotspot) network configuration is for. */
data class ApConfigInfo(
    var deviceSerial: String? = null,
    var verifyCode: String? = null,
    var deviceModel: String? = null
) : Serializable
