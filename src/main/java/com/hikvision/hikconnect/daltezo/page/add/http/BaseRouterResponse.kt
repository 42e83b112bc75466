package com.hikvision.hikconnect.daltezo.page.add.http

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The router's JSON answer: a status (200 = done) and the data of the call. */
class BaseRouterResponse<T> : ProguardFree {
    @JvmField
    val status: Int = 0

    @JvmField
    var msg: String? = null

    @JvmField
    val data: T? = null
}
