package com.hikvision.hikconnect.network.bean.saas

import com.hikvision.hikconnect.network.bean.ProguardFree

/** A SaaS server reply: errorCode "0" is success, any other code says why not. */
open class BaseRespSaaS : ProguardFree {
    @JvmField
    var errorCode: String? = null

    @JvmField
    var message: String? = null
}
