package com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace

/**
 * The attendance service's answer whether the signed-in employee may check in by location:
 * errorCode "0" is success; a nonzero [Data.locationPermission] allows check-in (its value is the
 * permission type the check-in screen gets).
 */
class LocationPermissionResp {
    var errorCode: String? = null
    var data: Data? = null

    class Data {
        var locationPermission: Int = 0
    }
}
