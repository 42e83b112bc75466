package com.hikvision.hikconnect.add.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.routertemp.api.arouter.add.IAddDeviceService
import unnamed.AddDeviceParam

/**
 * The add-device module's provider. Other modules hand it their extensions of the add flow; it keeps
 * them, in the order they came, for the flow.
 */
@Route(path = "/addModule/service")
class AddDeviceServiceImpl : IAddDeviceService {

    val extensions = ArrayList<AddDeviceParam>()

    override fun init(context: Context?) {}

    override fun addDevice(param: AddDeviceParam) {
        extensions.add(param)
    }
}
