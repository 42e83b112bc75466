package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

/**
 * 安装商统计详情页
 */
data class InstallerDetailList(
    val total: Int?,
    val totalPage: Int?,
    val pageSize: Int?,
    val page: Int?,
    val rows: List<SiteDetail>?
)
