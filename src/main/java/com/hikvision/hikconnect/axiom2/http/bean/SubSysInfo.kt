package com.hikvision.hikconnect.axiom2.http.bean

/** One subsystem of a SubSysListReq. */
class SubSysInfo {
    var id: Int = 0
    /** The area is in alarm (home card state). */
    var alarming: Boolean? = null
    var preventFaultArm: Boolean? = null
    var moduleOperateCode: String? = null
}
