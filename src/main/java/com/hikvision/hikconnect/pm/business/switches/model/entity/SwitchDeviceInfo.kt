package com.hikvision.hikconnect.pm.business.switches.model.entity

/** What the switch page shows: usage, power, uptime in seconds, state and ports. -1 marks a value not known. */
class SwitchDeviceInfo {
    var cpuUsage: Int = -1
    var memoryUsage: Float = -1f
    var usedPower: Float = 0f
    var fullPower: Float = -1f
    var weekPOECrest: Float = 0f
    var workTime: Long = 0
    var abnormal: Boolean = false
    var firstPortBottom: Boolean = false
    var portList: List<PortInfo> = emptyList()
}
