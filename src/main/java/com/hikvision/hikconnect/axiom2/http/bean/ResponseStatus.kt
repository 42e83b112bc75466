package com.hikvision.hikconnect.axiom2.http.bean

/** The plain ISAPI answer of a PUT/POST/DELETE: only the status fields. */
open class ResponseStatus : BaseResponseStatusResp()
