package com.hikvision.hikconnect.network.bean

/** A V2 server reply: resultCode 0 is success, resultDes says why not. */
open class BaseResp : ProguardFree {
    @JvmField
    var resultCode: Int = 0

    @JvmField
    var resultDes: String? = null
}
