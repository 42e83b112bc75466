package com.hikvision.hikconnect.convergence.page.service.detail.trust

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/** One device row of a service's device list: the device and the companies serving it. */
class ServiceInfo {
    var name: String? = null
    var deviceSerial: String? = null
    var deviceModel: DeviceModel? = null
    var companyName: String? = null
    var arcCompanyName: String? = null
}
