package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity

/** The SaaS platform's answer listing the user's devices with the companies that serve them. */
class SaasDeviceInfoResp : BaseResp() {
    var data: List<DataEntity>? = null

    class DataEntity {
        var deviceSerial: String = ""
        /** The service provider (installer company) the device is trusted to. */
        var companyName: String? = null
        /** The alarm receiving centre company, when the device reports to one. */
        var arcCompanyName: String? = null
        /** The site (group) the device belongs to. */
        var groupId: String? = null
        var deviceCategory: Int = 0
        /** The services granted on the device (type, status 1 = active, period, sub-permissions). */
        var policys: List<ExpPolicyEntity>? = null
        /** The service provider's contact card. */
        var companyLogo: String? = null
        var companyIntro: String? = null
        var companyPhone: String? = null
        var companyWebsite: String? = null
        var companyEmail: String? = null
        var companyAddr: String? = null
        /** The partner the provider shares the device with, when it does. */
        var shared: SaasSiteDeviceInfoResp.SharedInfo? = null
        var isAdmin: Boolean? = null
        /** 0 own device; 2 handed over by the installer (shown to its admin). */
        var shareModel: Int? = null
        var thirdPartyCompanyName: String? = null
        var supportOTAP: Int? = null
        var handoverShare: Boolean? = null
        var superInstaller: Boolean? = null
    }
}
