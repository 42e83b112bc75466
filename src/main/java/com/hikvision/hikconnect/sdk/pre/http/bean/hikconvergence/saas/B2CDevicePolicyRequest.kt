/*
 * Request bean with a nullable acceptance flag, a message id, and per-device-serial policy lists.
 * Each policy has an integer timeType and type plus HcPolicy extension entries.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.HcPolicy

class B2CDevicePolicyRequest {
    var acceptance: Boolean? = null
    var msgId: String? = null
    var devicePermissionApplies: List<DeviceEntity>? = null

    class DeviceEntity {
        var deviceSerial = ""
        var policys: MutableList<PolicyEntity>? = null

        class PolicyEntity {
            var timeType = 0
            var type = 0
            var ext: List<HcPolicy>? = null
        }
    }
}
