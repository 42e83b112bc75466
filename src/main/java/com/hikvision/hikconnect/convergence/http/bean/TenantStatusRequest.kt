package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Asks which of [deviceSerials] belong to a site (tenant) of an installer. */
class TenantStatusRequest : ProguardFree {
    var deviceSerials: List<String>? = null
}
