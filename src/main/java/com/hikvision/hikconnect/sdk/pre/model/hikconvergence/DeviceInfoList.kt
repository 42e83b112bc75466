package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

/**
 * 设备日志
 */
data class DeviceInfoList(
    val total: Int?,
    val totalPage: Int?,
    val pageSize: Int?,
    val page: Int?,
    val rows: List<DeviceDetail>?
)
