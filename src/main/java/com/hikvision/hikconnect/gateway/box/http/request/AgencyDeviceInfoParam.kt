package com.hikvision.hikconnect.gateway.box.http.request

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The body of a gateway sub-device request: the sub-devices it is about (all of them when null). */
class AgencyDeviceInfoParam : ProguardFree {
    var deviceSerial: List<String>? = null
}
