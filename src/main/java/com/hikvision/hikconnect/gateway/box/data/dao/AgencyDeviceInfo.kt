package com.hikvision.hikconnect.gateway.box.data.dao

import com.hikvision.hikconnect.gateway.box.data.AgencyDeviceInfoEx
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.model.DeviceInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * A sub-device reached through a gateway box, as the cloud lists it and the phone keeps it:
 * its own serial, the serial of the box it sits behind and its index (device code) on that box.
 */
class AgencyDeviceInfo : ProguardFree {
    var deviceSerial: String = ""
    var boxSerial: String = ""
    /** The sub-device's index on its box, the code the box's requests name it by. */
    var deviceIndex: String? = null
    var deviceName: String = ""
    var model: String? = null
    var version: String? = null
    /** 1 while the sub-device is online. */
    var status: Int = 0
    var isTenant: Boolean = false
    var channelList: List<Int>? = null
    /** The kind of sub-device (its device model is read from it, AgencyDeviceModel). */
    var deviceCategory: String? = null
    /** The box's delegation state of the sub-device; the alarm query (hasDeviceAlarm) counts state 2. */
    var delegateState: Int = 0

    /**
     * The sub-device as the device list shows devices, built once per serial and kept until the
     * device cache is cleared (DeviceCacheCleaner).
     */
    val agencyDeviceInfoEx: AgencyDeviceInfoEx
        get() = infoExCache.getOrPut(deviceSerial) { buildInfoEx() }

    private fun buildInfoEx(): AgencyDeviceInfoEx {
        val info = DeviceInfo()
        info.deviceSerial = deviceSerial
        info.name = deviceName
        info.deviceType = model
        info.version = version
        info.status = status
        val ext = DeviceInfoExt()
        ext.deviceInfo = info
        ext.isTenant = isTenant
        return AgencyDeviceInfoEx(ext, deviceCategory)
    }

    companion object {
        /** The built device infos by sub-device serial. */
        @JvmField
        val infoExCache: MutableMap<String, AgencyDeviceInfoEx> = ConcurrentHashMap()
    }
}
