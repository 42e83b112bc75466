package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.ProguardFree

/** A trusted site as the trust service returns it: its id, name and the developers (open users) serving it. */
class SiteInfo : ProguardFree {
    var groupId: String? = null

    var groupName: String? = null

    var developerInfoList: List<DeveloperInfo>? = null

    /** One developer (installer application) of the site; [developerId] is its open user id. */
    class DeveloperInfo : ProguardFree {
        var developerId: String? = null

        var appKey: String? = null
    }
}
