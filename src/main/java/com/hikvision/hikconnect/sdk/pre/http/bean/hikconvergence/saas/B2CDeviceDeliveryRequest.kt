/*
 * Mutable request bean holding a bizId and a list of per-device lease entries (serial, content,
 * state). Nested classes describe per-device policies and proxied devices, each carrying its own
 * nullable policy list.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.routertemp.api.model.saas.ArcSubPermission

class B2CDeviceDeliveryRequest {
    var bizId: String = ""
    /**
     * Starts as an empty list, not null, so callers can append entries directly.
     */
    var leaseInfoList: MutableList<LeaseInfo> = ArrayList()

    class LeaseInfo {
        var deviceSerial: String = ""
        var leaseContent: String = ""
        var leaseState: String = ""
    }

    class SaasPolicyInfo {
        var policys: List<DevicePolicyInfo>? = null
        var proxyDevice: List<ProxyDeviceInfo>? = null
    }

    class ProxyDeviceInfo {
        var deviceSerial: String? = null
        var policys: List<DevicePolicyInfo>? = null
    }

    class DevicePolicyInfo {
        var ext: List<ArcSubPermission>? = null
        var timeType = 0
        var type = 0
    }
}
