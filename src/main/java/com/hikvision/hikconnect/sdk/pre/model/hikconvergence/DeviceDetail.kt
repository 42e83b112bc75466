package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.routertemp.api.model.saas.AxProSubPermission
import com.hikvision.hikconnect.routertemp.api.model.saas.OtherDevicePermission

/**
 * 设备日志详情
 */
data class DeviceDetail(
    val serial: String?,
    val deviceCategory: Int?,
    val healthCheckEnable: Boolean?,
    val cloudStorageEnable: Boolean?,
    val deviceNumber: Int?,
    val policys: List<NewPolicy>?,
    val thirdPartyCompanyName: String?,
    val supportOTAP:Int?,
    val ax2HcPolicys: List<AxProSubPermission>? = null,
    val hcPolicys: List<OtherDevicePermission>? = null
)
