/*
 * Implements IDeviceModelService as an ARouter provider registered at /sdk/device/model, answering
 * whether a device falls into a fixed set of model groups. It first resolves a DeviceModel from
 * the serial, the model strings, versionExt and the permission, then tests that model's
 * membership. Because init is empty, callers need no setup before calling checkDeviceBelongs.
 */
package com.hikvision.hikconnect.sdk.arouter.deviceadd

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.arouter.IDeviceModelService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

@Route(path = "/sdk/device/model")
class DeviceModelService: IDeviceModelService {

    override fun checkDeviceBelongs(
        deviceSerial: String,
        altaModel: String?,
        defaultModel: String?,
        versionExt: String?,
        permission: Int
    ): Boolean {
        val model = DeviceModel.getDeviceModel(deviceSerial, altaModel, defaultModel, versionExt, permission)
        // The device belongs when it is a doorbell, a video intercom device or a chime.
        return DeviceModelGroup.DOORBELL.isBelong(model) ||
            DeviceModelGroup.VIS.isBelong(model) ||
            model == DeviceModel.CHIME
    }

    override fun init(context: Context?) {
    }
}
