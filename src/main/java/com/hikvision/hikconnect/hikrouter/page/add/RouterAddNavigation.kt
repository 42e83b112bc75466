package com.hikvision.hikconnect.hikrouter.page.add

import android.app.Activity
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService

/**
 * Device add of a router found on the local network: the add flow is entered with its serial, as
 * when the serial is typed in ([addType] says how the router was found; the flow does not ask).
 */
fun AddModuleNavigateService.startAddDevice(activity: Activity?, deviceSerial: String?, addType: Int) {
    gotoAddDeviceByCode(activity, deviceSerial)
}
