package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** One device's answer to TenantStatusRequest: [tenantStatus] 1 when the device belongs to a site. */
class TenantStatusInfo : ProguardFree {
    var deviceSerial: String? = null
    var tenantStatus: Int = 0
}
