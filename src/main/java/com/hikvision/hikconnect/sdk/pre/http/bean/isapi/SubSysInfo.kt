package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One subsystem (area) of a SubSysListReq; preventFaultArm left null is not sent. */
class SubSysInfo {
    var id: Int = 0
    var preventFaultArm: Boolean? = null
}
