/*
 * Holds the DeviceInfo3 given at construction as a read-only property; the class is open for
 * subclassing.
 */
package unnamed

open class DeviceInfoHolder2(iDeviceInfo: DeviceInfo3) {
 val deviceInfo: DeviceInfo3 = iDeviceInfo
}
