package com.hikvision.hikconnect.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** Tells other modules whether a device belongs to a model group, from its serial and model fields. */
interface IDeviceModelService : IProvider {

    fun checkDeviceBelongs(
        deviceSerial: String,
        altaModel: String?,
        defaultModel: String?,
        versionExt: String?,
        permission: Int
    ): Boolean
}
