// Stands in for the maker's device-manager library (com.ys.devicemgr): the switch states of a device. Setting
// one goes to the device cloud there; here, with no cloud, the remote step sets it on the stored device.
package com.ys.devicemgr.data.datasource

import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.Null

object SwitchStatusInfoRepository {

    /** A request that sets switch [type] of the device [deviceSerial] to [enable]; it answers no data ([Null]). */
    @JvmStatic
    fun setSwitchStatus(deviceSerial: String?, type: DeviceSwitchType, enable: Boolean): BaseDataRequest =
        object : BaseDataRequest() {
            override fun rawRemote(value: Any?): Any {
                val device = DeviceManager.getDevice(deviceSerial).local()
                    ?: throw IllegalStateException("no device $deviceSerial")
                device.setSwitchStatus(type, enable)
                return Null.INSTANCE
            }
        }

    /** The switch states of the stored device [deviceSerial]: local() gives them (switch type to state), or null. */
    @JvmStatic
    fun getSwitchStatusInfo(deviceSerial: String?): SwitchStatusInfoRequest = SwitchStatusInfoRequest(deviceSerial)

    class SwitchStatusInfoRequest(private val deviceSerial: String?) {
        fun local(): Map<DeviceSwitchType, Boolean>? {
            val device = DeviceManager.getDevice(deviceSerial).local() ?: return null
            return DeviceSwitchType.values().mapNotNull { type -> device.getSwitchStatus(type)?.let { type to it } }.toMap()
        }
    }
}
