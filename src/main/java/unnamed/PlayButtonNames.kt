package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** The play component and the window's camera under the names the operation bar's buttons give them. */
typealias PlayViewComponent = PlayComponent2
typealias DeviceCameraInfo2 = DeviceCameraInfo

/** A network camera: its model is of the IPC group. */
val DeviceInfoExt.isIPCDevice: Boolean
    get() = deviceInfoEx.isIPCDevice

/** Writes the device's serial and [separator] to [builder]: the first half of a "<serial>-<channel>" camera key. */
fun DeviceInfoExt.appendDeviceSerial(builder: StringBuilder, separator: Char) {
    builder.append(deviceSerial).append(separator)
}
