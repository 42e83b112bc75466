package com.hikvision.hikconnect.axiom2.http.bean

/** The status part of a panel's JSON reply: statusCode 1 is OK, errorCode and errorMsg say why not. */
open class BaseResponseStatusResp {
    var statusCode: Int = 0
    var statusString: String? = null
    var subStatusCode: String? = null
    var errorCode: Int = 0
    var errorMsg: String? = null
}
