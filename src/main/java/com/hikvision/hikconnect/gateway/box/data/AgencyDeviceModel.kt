package com.hikvision.hikconnect.gateway.box.data

import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

/** The device model of a gateway sub-device, told by the category the cloud lists it with. */
object AgencyDeviceModel {

    /** The model whose category or sub-category is [category] (case ignored); null when none is. */
    @JvmStatic
    fun fromCategory(category: String?): DeviceModel? {
        if (category.isNullOrEmpty()) return null
        return DeviceModel.values().firstOrNull { model ->
            model.categorys?.any { it.equals(category, ignoreCase = true) } == true
        } ?: DeviceModel.getDeviceModelBySubCategory("", category)
    }
}
