package com.hikvision.hikconnect.isapi.common.resp

/**
 * The status a device answers an ISAPI call with: statusCode 1 is success; otherwise subStatusCode names the
 * reason and errorCode gives its number.
 */
open class BaseResponseStatusResp {
    @JvmField
    var requestURL: String? = null

    @JvmField
    var statusCode: Int = 0

    @JvmField
    var statusString: String? = null

    @JvmField
    var subStatusCode: String? = null

    @JvmField
    var errorCode: Int = 0

    @JvmField
    var errorMsg: String? = null
}
