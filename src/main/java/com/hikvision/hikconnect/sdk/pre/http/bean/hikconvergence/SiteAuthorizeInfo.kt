package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.routertemp.api.model.saas.ExpPolicyEntity

/** What a site authorization (or its cancel) covers: the push type's name and the sites, sent as JSON. */
class SiteAuthorizeInfo : ProguardFree {
    var type: String? = null
    var sites: MutableList<Site> = ArrayList()

    class Site : ProguardFree {
        var siteId: String? = null
        /** The devices of the site whose permissions are granted with it (none: the whole site). */
        var devices: MutableList<Device>? = null
    }

    /** A device of an authorized site and the permission policies granted on it. */
    class Device : ProguardFree {
        var deviceSerial: String? = null
        var policys: MutableList<ExpPolicyEntity> = ArrayList()
    }
}
