package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.ProguardFree

/** What a site authorization (or its cancel) covers: the push type's name and the sites, sent as JSON. */
class SiteAuthorizeInfo : ProguardFree {
    var type: String? = null
    var sites: MutableList<Site> = ArrayList()

    class Site : ProguardFree {
        var siteId: String? = null
    }
}
