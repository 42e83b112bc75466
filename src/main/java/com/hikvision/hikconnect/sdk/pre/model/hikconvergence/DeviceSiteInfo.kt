package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

/**
 * The site a device belongs to: trustStatus 1 when the device is trusted to the site's installer,
 * groupPushStatus 1 when the site pushes the device's messages to its group.
 */
class DeviceSiteInfo {
    var deviceSerial: String? = null
    var siteId: String? = null
    var trustStatus: Int = 0
    var groupPushStatus: Int = 0
}
