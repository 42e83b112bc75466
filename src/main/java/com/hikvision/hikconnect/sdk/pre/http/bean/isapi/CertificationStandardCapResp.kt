package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** The panel's answer to the certification-standard capability query (its status). */
class CertificationStandardCapResp : BaseResponseStatusResp()
