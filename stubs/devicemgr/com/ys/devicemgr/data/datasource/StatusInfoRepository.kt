// Stands in for the maker's device-manager library (com.ys.devicemgr): the status info of a device, as the
// device store holds it.
package com.ys.devicemgr.data.datasource

import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceStatusInfo

object StatusInfoRepository {

    /** The status info of the stored device [deviceSerial]: local() gives it, or null. */
    @JvmStatic
    fun getStatusInfo(deviceSerial: String?): StatusInfoRequest = StatusInfoRequest(deviceSerial)

    class StatusInfoRequest(private val deviceSerial: String?) {
        fun local(): DeviceStatusInfo? = DeviceManager.getDevice(deviceSerial).local()?.statusInfo
    }
}
