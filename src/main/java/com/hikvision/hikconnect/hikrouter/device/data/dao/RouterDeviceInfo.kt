package com.hikvision.hikconnect.hikrouter.device.data.dao

import com.hikvision.hikconnect.hikrouter.device.data.RouterDeviceInfoEx

/**
 * A router added on this phone, as stored locally (by MAC address): what it reported of itself
 * when it was added, the login password and the name the user gave it.
 */
class RouterDeviceInfo {
    var deviceSerial: String? = null
    var firm: String? = null
    var hard_ver: String? = null
    var release_date: String? = null
    var soft_ver: String? = null
    var model: String? = null
    var macAddress: String? = null
    var onlineStatus: Int = 0
    var loginPwd: String? = null
    var guideDone: Int = -1
    var hasGuestSetting: Boolean = false
    var hasLedSetting: Boolean = false
    var hasWifiSignalSetting: Boolean = false
    var routerName: String? = null

    val isHasGuestSetting: Boolean get() = hasGuestSetting
    val isHasLedSetting: Boolean get() = hasLedSetting
    val isHasWifiSignalSetting: Boolean get() = hasWifiSignalSetting

    /** This router as the device list shows it. */
    val routerDeviceInfoEx: RouterDeviceInfoEx get() = RouterDeviceInfoEx(this)
}
