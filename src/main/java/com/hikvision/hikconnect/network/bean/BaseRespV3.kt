package com.hikvision.hikconnect.network.bean

/** A V3 server reply: meta.code 200 is success, meta.message says why not. */
open class BaseRespV3 : ProguardFree {
    @JvmField
    var meta: Meta = Meta()

    /** The HTTP status the reply came with. */
    @Transient
    @JvmField
    var httpCode: Int = 0

    class Meta : ProguardFree {
        @JvmField
        var code: Int = 0

        @JvmField
        var message: String? = null

        @JvmField
        var moreInfo: Any? = null
    }
}
