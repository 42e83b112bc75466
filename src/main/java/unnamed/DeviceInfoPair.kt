/*
 * Holds a DeviceInfo3 together with a nullable enabled flag.
 */
package unnamed

class DeviceInfoPair(
    val deviceInfo: DeviceInfo3,
    val enabled: Boolean?
)
