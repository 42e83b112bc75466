package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The status fields an ISAPI JSON answer carries at its top level. A config answer carries them
 * only when the panel reports an error; then errorCode is non-zero.
 */
open class BaseResponseStatusResp {
    var requestURL: String? = null
    var statusCode: Int? = null
    var statusString: String? = null
    var subStatusCode: String? = null
    var errorCode: Int? = null
    var errorMsg: String? = null
}
