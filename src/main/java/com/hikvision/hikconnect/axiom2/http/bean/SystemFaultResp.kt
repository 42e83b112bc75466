package com.hikvision.hikconnect.axiom2.http.bean

/** The answer of a fault check: the faults found, once the check has finished. */
class SystemFaultResp : BaseResponseStatusResp() {
    var ArmFault: ArmFault? = null
}
