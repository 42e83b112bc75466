/*
 * Bean pairing a version string with devices, each holding its current policy list. Every policy
 * has an integer timeType and type plus HcPolicy extensions.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy

class EditAuthorizeExtInfo {

    var version: String? = null
    var devices: List<DeviceInfo>? = null

    class DeviceInfo {
        var deviceSerial: String? = null
        var curPolicys: MutableList<DevicePolicy>? = null
    }

    class DevicePolicy {
        var timeType: Int = 0
        var type: Int = 0
        var ext: List<HcPolicy>? = null
    }
}
