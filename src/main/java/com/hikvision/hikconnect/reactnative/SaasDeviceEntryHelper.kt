package com.hikvision.hikconnect.reactnative

import com.hikvision.hikconnect.reactnative.arouter.ShareReactServiceImpl
import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager

/**
 * The devices of this phone that the installer-service (SaaS) pages offer, and the device type
 * names those pages use.
 */
object SaasDeviceEntryHelper {

    /** A device the account owns can be put under a site; a device shared with the account cannot. */
    @JvmStatic
    fun isSupportConvergenceDevice(device: DeviceInfoExt): Boolean = !device.isShared

    /** The loaded devices that can be put under a site, with serial, name and page device type. */
    @JvmStatic
    fun getLocalDeviceSiteList(): List<DevicesEntity> {
        val list = ArrayList<DevicesEntity>()
        DeviceManager.getDevice()?.forEach { device ->
            if (isSupportConvergenceDevice(device)) {
                list.add(DevicesEntity().apply {
                    deviceSerial = device.deviceSerial
                    deviceName = device.deviceInfo?.getName()
                    deviceType = parseDeviceModel(device.deviceModel)
                    isLocal = true
                })
            }
        }
        return list
    }

    /** The device type the pages know for a model: the share service's mapping. */
    @JvmStatic
    fun parseDeviceModel(deviceModel: DeviceModel?): String = ShareReactServiceImpl().parseDeviceModel(deviceModel)
}
