package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/**
 * Reports to the SaaS platform a share operation the user made on devices of sites: the devices
 * with their sites, the share session, the operation type and the module permissions shared.
 */
class UserShareOperateReportV2Request(
    var siteDevices: List<SiteDeviceInfo>,
    var sessionId: String,
    var type: String,
    var modulePermissionIds: List<String>?
) : ProguardFree {

    /** One shared device and the site it belongs to. */
    class SiteDeviceInfo(var deviceSerial: String?, var siteId: String?) : ProguardFree
}
