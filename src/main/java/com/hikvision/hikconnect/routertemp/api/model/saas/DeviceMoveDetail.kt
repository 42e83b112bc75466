package com.hikvision.hikconnect.routertemp.api.model.saas

/** A device of a site transfer: its name, serial and transfer state. */
class DeviceMoveDetail {
    var deviceName: String? = null
    var deviceSerial: String? = null
    var transferStatus: Int = 0
}
