package com.hikvision.hikconnect.axiom2.http.bean

/** The reply of the subsystem time capability: {"SubSysTimeCap": {...}}. */
class SubSysTimeCapabilityResp : BaseResponseStatusResp() {
    var SubSysTimeCap: SubSysTimeCapResp? = null
}
