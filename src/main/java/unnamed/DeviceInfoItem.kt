/*
 * Wraps a DeviceInfo3 in DeviceInfoBaseTask, passing null as the second argument.
 */
package unnamed

class DeviceInfoItem(iDeviceInfo : DeviceInfo3): DeviceInfoBaseTask(iDeviceInfo, null) {

}
