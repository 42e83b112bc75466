package com.hikvision.hikconnect.sdk.pre.biz.domain

import unnamed.AppContextHolder

/** The server domain the account signs in to: the app's API server address setting. */
class GetDomainBiz : IGetDomainBiz {

    /** Drops the server chosen on the test page, so requests go to the app's own server address again. */
    override fun setDefaultDomain() {
        AppContextHolder.customServerUrl = ""
    }
}
