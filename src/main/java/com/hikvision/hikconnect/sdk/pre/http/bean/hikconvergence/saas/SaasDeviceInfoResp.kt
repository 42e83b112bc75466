package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.BaseResp

/** The SaaS platform's answer listing the user's devices with the companies that serve them. */
class SaasDeviceInfoResp : BaseResp() {
    var data: List<DataEntity>? = null

    class DataEntity {
        var deviceSerial: String? = null
        /** The service provider (installer company) the device is trusted to. */
        var companyName: String? = null
        /** The alarm receiving centre company, when the device reports to one. */
        var arcCompanyName: String? = null
    }
}
