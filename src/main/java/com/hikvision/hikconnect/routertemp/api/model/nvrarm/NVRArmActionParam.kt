package com.hikvision.hikconnect.routertemp.api.model.nvrarm

/**
 * NVR 布防操作参数（设备序列号 + 目标状态）
 */
data class NVRArmActionParam(val deviceSerial: String, val state: NVRArmState)
