package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import java.io.Serializable

/**
 * The alarm receiving centre (ARC) company of a site, passed to the ARC info page as an Intent
 * extra ("site_Arc_Info").
 */
class SiteArcInfo : Serializable {
    var companyLogo: String? = null
    var companyName: String? = null
    var telephoneList: List<String> = emptyList()
    var webAddress: String = ""
    var email: String = ""
    var address: String = ""
}
