/*
 * Wraps a single DeviceInfo3 in a read-only holder property.
 */
package unnamed

class DeviceInfoHolder(val deviceInfo: DeviceInfo3)
