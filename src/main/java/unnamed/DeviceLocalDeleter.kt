package unnamed

import com.ys.devicemgr.DeviceManager

/** Deletes one device from the app's local device store only (the server is not asked). */
class DeviceLocalDeleter(private val deviceSerial: String) {
    fun local() {
        DeviceManager.removeDevice(deviceSerial)
    }
}
