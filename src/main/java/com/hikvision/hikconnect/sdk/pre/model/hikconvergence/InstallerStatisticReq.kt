package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

/**
 * 安装商统计详情页入参
 */
data class InstallerStatisticReq(
    var companyId: String?,
    var page: Int?,
    var pageSize: Int?
)
