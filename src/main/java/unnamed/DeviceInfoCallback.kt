/*
 * Handles the result of a device disturb-status query: clears the device's pending request entry,
 * then records a status derived from the result.
 */
package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

class DeviceInfoCallback : (Int?) -> Unit {

    private val controller: IpcDisturbBizManager
    private val deviceInfoEx: DeviceInfoEx

    constructor(controller: IpcDisturbBizManager, deviceInfoEx: DeviceInfoEx) {
        this.controller = controller
        this.deviceInfoEx = deviceInfoEx
    }

    override fun invoke(result: Int?) {
        synchronized(controller) {
            IpcDisturbBizManager.pendingRequests.put(deviceInfoEx.deviceSerial, null)
        }
        // null maps to -1, 1 maps to 1 and any other value, such as 0, maps to 2.
        if (result == null) {
            IpcDisturbBizManager.updateDisturbStatus(-1, deviceInfoEx)
        } else if (result == 1) {
            IpcDisturbBizManager.updateDisturbStatus(1, deviceInfoEx)
        } else {
            IpcDisturbBizManager.updateDisturbStatus(2, deviceInfoEx)
        }
    }

}
