package com.hikvision.hikconnect.axiom2.impl.cache.model

import com.hikvision.hikconnect.axiom2.http.bean.SubSysInfo
import com.hikvision.hikconnect.axiom2.http.bean.constant.EzvizNetworkTypeEnum

/**
 * What the home list keeps of an AX Pro alarm host: its subsystems (areas) and the state its title
 * card shows (power, network, battery, tamper); a state not read stays null and shows no icon.
 */
class AXProHomeDeviceInfo(var subsystems: List<SubSysInfo>? = null) {
    val subSystems: List<SubSysInfo>? get() = subsystems
    var externalPower: Boolean? = null
    var networkType: EzvizNetworkTypeEnum? = null
    var wifiStatus: String? = null
    var wifiSignal: Int? = null
    var mobileStatus: String? = null
    var mobileSignal: Int? = null
    var wiredStatus: String? = null
    var batteryStatus: String? = null
    var batteryLevel: Int? = null
    var tamper: Boolean? = null
}
