/*
 * Response that adds an ArmFault object and a list of subsystem ids to the base status fields.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class ArmAndDisarmFaultResp : BaseResponseStatusResp() {
    var ArmFault: ArmFault? = null

    var subSysList: List<Int>? = null
}
