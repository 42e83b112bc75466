/*
 * Function object mapping a DeviceInfoExt to its device serial.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

internal object DeviceSerialMapper : (DeviceInfoExt) -> String {
    override fun invoke(deviceInfo: DeviceInfoExt): String {
        return deviceInfo.deviceSerial
    }
}
