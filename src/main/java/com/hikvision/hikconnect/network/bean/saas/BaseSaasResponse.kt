package com.hikvision.hikconnect.network.bean.saas

import com.hikvision.hikconnect.network.bean.ProguardFree

/** A SaaS server reply carrying a payload: errorCode "0" is success and [data] holds the result. */
open class BaseSaasResponse<T> : ProguardFree {
    var errorCode: String = ""

    var message: String? = null

    var data: T? = null
}
