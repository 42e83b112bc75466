package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The devices of a site shared with a service provider: the provider company and the permission policies. */
class SaasSiteDeviceInfoResp : BaseRespSaaS() {

    /** The site's devices. */
    var data: List<SiteDevice>? = null

    /** One device of the site: what it is, the services it has and the policies granted on it. */
    class SiteDevice {
        var deviceSerial: String = ""
        var deviceName: String? = null
        var deviceCategory: Int = 0
        var policys: List<Policy>? = null
        var hostedService: Boolean = false
        var healthService: Boolean = false
        var cloudStorage: Boolean = false
    }

    class SharedInfo {
        var company: Company? = null
        var policys: MutableList<Policy>? = null
    }

    class Company {
        var name: String? = null
        var logo: String? = null
        var intro: String? = null
        var phone: String? = null
        var website: String? = null
        var email: String? = null
        var addr: String? = null
    }

    /** A permission policy: its type, status (1 = active), period type and the milliseconds left. */
    class Policy {
        var type: Int = 0
        var status: Int = 0
        var timeType: Int = 0
        var surplusTime: Long = 0
    }
}
