package com.hikvision.hikconnect.share

import com.hikvision.hikconnect.sdk.pre.model.share.RequestShareReceiveInfo

/**
 * The panel rights the user set for a share request on the rights page (it reopens the list with
 * the device serial and the rights); a request without a setting grants what it asked for.
 */
class ShareInfoHelper {
    private val extPermissions = HashMap<String, String>()

    fun setExtPermission(deviceSerial: String, extPermission: String) {
        extPermissions[deviceSerial] = extPermission
    }

    fun extPermissionOf(request: RequestShareReceiveInfo): String? =
        extPermissions[request.subSerial] ?: request.extPermission
}
