/*
 * Creates a DeviceInfoBaseTask for the given device, passing null as the base task's second
 * argument.
 */
package unnamed

class DeviceInfoRequest(deviceInfo: IDeviceInfo, isCheckF7Support: Boolean?, timeout: Int) :
    DeviceInfoBaseTask(deviceInfo, null) {
    init {
        val flag = timeout and 2
    }
}
