package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/**
 * A change of what a site (group) may do with devices: per camera the device serial and its
 * permission string ("Get,Real,Capture,..."), with the kind of change in [type].
 */
class EditAuthorizeInfo {

    var groupId: String? = null
    var type: String? = null
    var camera: List<CameraInfo>? = null

    class CameraInfo {
        var deviceSerial: String? = null
        var policy: String? = null
    }
}
