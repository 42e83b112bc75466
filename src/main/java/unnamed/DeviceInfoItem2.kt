/*
 * A DeviceInfoBaseTask subclass that passes both constructor arguments through unchanged.
 */
package unnamed

class DeviceInfoItem2 (iDeviceInfo: DeviceInfoInterface, bool: Boolean?) : DeviceInfoBaseTask(iDeviceInfo,bool) {
	
}
