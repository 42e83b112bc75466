package com.hikvision.hikconnect.network.restful.exception

/**
 * A failed server call: the (mapped) error code, the server's description and the reply it came
 * with.
 */
class YSNetSDKException @JvmOverloads constructor(
    message: String?,
    errorCode: Int,
    @JvmField var resultDes: String? = null,
    @JvmField var errorType: Int = 0,
    @JvmField var data: Any? = null,
) : BaseException(message, errorCode)
