package com.hikvision.hikconnect.axiom2.http.bean

/** One subsystem of a SubSysListReq. */
class SubSysInfo {
    var id: Int = 0
    var preventFaultArm: Boolean? = null
    var moduleOperateCode: String? = null
}
