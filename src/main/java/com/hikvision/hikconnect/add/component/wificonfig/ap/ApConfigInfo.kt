package com.hikvision.hikconnect.add.component.wificonfig.ap

import com.hikvision.ys.pub.ap.NetConfigPurpose
import java.io.Serializable

/** The device an AP (hotspot) network configuration is for, why it is configured and the Wi-Fi it joins. */
data class ApConfigInfo(
    var deviceSerial: String? = null,
    var verifyCode: String? = null,
    var deviceModel: String? = null,
    var deviceAddType: NetConfigPurpose? = null,
    var wiFiName: String? = null
) : Serializable
