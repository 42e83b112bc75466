package com.hikvision.hikconnect.sdk.pre.model.device.add

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.model.ability.DeviceSupport

/**
 * A device found by its serial number before it is added: what the server knows of it (model,
 * category, channels, capabilities) and, when another account holds it, that account's masked
 * contact.
 */
class SearchDeviceInfo {
    var subSerial: String = ""
    var fullSerial: String? = null
    var model: String? = null
    var deviceCategory: String? = null
    var deviceSubCategory: String? = null
    var availableChannelCount: Int = 0
    var deviceSupport: DeviceSupport = DeviceSupport()
    /** The masked phone or e-mail of the account that already holds the device. */
    var confuseContact: String? = null
    /** 0 when the device has no Wi-Fi. */
    var supportWifi: Int = -1
    var deviceName: String? = null

    /** The kind of device, from its model, subcategory, category and channels. */
    val deviceModel: DeviceModel
        get() = DeviceModel.getDeviceModel(this)

    /** The name to show: the device's name when it has one, else its model. */
    val displayName: String?
        get() = if (!deviceName.isNullOrEmpty()) deviceName else model
}
