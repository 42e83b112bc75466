package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

/** Body of the SaaS site device list (v1/v2) calls. */
class SaasDeviceInfoParam {
    /** The devices asked about. */
    var deviceSerials: List<String>? = null
}
