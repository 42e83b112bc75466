// Stands in for the add-device module's IAddDeviceService provider, which is not part of this tree:
// it keeps the extensions other modules hand it; there is no add-device flow here to run them.
package com.hikvision.hikconnect.add.standin

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.routertemp.api.arouter.add.IAddDeviceService
import unnamed.AddDeviceParam

@Route(path = "/addModule/standin/service")
class AddDeviceServiceStandIn : IAddDeviceService {

    /** The extensions handed over with addDevice. */
    val extensions = ArrayList<AddDeviceParam>()

    override fun init(context: Context?) {}

    override fun addDevice(param: AddDeviceParam) {
        extensions.add(param)
    }
}
