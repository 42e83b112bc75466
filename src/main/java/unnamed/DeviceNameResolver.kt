/*
 * Maps a device entity to a display name: the map entry for its serial if present, otherwise the
 * entity's own device name.
 */
package unnamed

import com.hikvision.hikconnect.routertemp.api.model.saas.DevicesEntity

class DeviceNameResolver(val serialToNameMap: HashMap<String, String>) : (DevicesEntity) -> String {

    override fun invoke(devicesEntity: DevicesEntity): String {
        var remark = serialToNameMap[devicesEntity.deviceSerial]
        if (remark == null) {
            remark = devicesEntity.deviceName
        }
        return remark
    }
}
