package com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res

/** A device's plain ISAPI reply (its ResponseStatus): status code 1 is OK. */
open class NormalIsapiRes {
    var statusCode: Int = 0
    var statusString: String? = null
    var subStatusCode: String? = null
    var errorCode: Int = 0
    var errorMsg: String? = null
}
