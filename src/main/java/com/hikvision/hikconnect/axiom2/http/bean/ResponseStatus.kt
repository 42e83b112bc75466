package com.hikvision.hikconnect.axiom2.http.bean

/** The plain ISAPI answer of a PUT/POST/DELETE: only the status fields. */
class ResponseStatus : BaseResponseStatusResp()
