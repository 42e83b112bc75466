/*
 * Describes a site with its name and group, its sharing and role flags, its device counts and
 * lists, and its HcPolicy entries, all nullable.
 */
package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceTypeCount

/**
 * deviceNumber, shareModel and isAdmin are var, so they can be reassigned after construction;
 * deviceCount defaults to null when omitted.
 */
data class SiteDetail(
    val siteName: String?,
    val groupId: String?,
    val tenant: Boolean?,
    val share: Boolean?,
    val arcRelation: Boolean?,
    val installerSelf: Boolean?,
    val superInstaller: Boolean?,
    val handoverShare: Boolean?,
    val allowHcSHare: Int?,
    var deviceNumber: Int?,
    val deviceInfoList: List<DeviceDetail>?,
    val hcPolicys: List<HcPolicy>?,
    val switchCount: Int?,
    val boxCount: Int?,
    var shareModel:Int?,
    var isAdmin: Boolean? ,
    val deviceCount:List<DeviceTypeCount>? = null
)
