package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp

/** The panel's answer to the output-module capability query: its status and {"OutputModuleCap": {...}}. */
class OutputModuleCapabilityResp : BaseResponseStatusResp() {
    var OutputModuleCap: OutputModuleCapResp? = null
}
