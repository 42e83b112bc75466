package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** An Axiom2 panel's answer to a query made for the installer pages: statusCode 1 is success. */
open class Axiom2ReactResponse : BaseResponseStatusResp()
