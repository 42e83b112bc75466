package com.hikvision.hikconnect.axiom2.http.bean

/**
 * 布防故障列表项
 * @property name 故障项名称
 * @property selected 勾选状态
 */
data class ArmFaultItem constructor(val name: String, var selected: Boolean)
