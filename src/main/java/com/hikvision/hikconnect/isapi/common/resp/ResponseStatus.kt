package com.hikvision.hikconnect.isapi.common.resp

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/** A device's XML answer to an ISAPI write: statusCode 1 is success, else subStatusCode and errorCode tell why. */
@Root(name = "ResponseStatus", strict = false)
class ResponseStatus {
    @field:Element(name = "requestURL", required = false)
    var requestURL: String? = null

    @field:Element(name = "statusCode", required = false)
    var statusCode: Int = 0

    @field:Element(name = "statusString", required = false)
    var statusString: String? = null

    @field:Element(name = "subStatusCode", required = false)
    var subStatusCode: String? = null

    @field:Element(name = "errorCode", required = false)
    var errorCode: Int = 0

    @field:Element(name = "errorMsg", required = false)
    var errorMsg: String? = null
}
