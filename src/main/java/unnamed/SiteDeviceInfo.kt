/*
 * Pairs a device info object with the name of its site.
 */
package unnamed

class SiteDeviceInfo(iDeviceInfo: IDeviceInfo, siteName: String) {
    val deviceInfo = iDeviceInfo
    val siteName = siteName
}
