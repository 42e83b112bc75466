package com.hikvision.hikconnect.gateway.box.http.request

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The body of a gateway box request: the boxes it is about. */
class AgencyBoxInfoParam : ProguardFree {
    var deviceSerials: List<String>? = null
}
