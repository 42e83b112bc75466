package com.hikvision.hikconnect.axiom2.http.bean

import com.hikvision.hikconnect.axiom2.http.bean.constant.ArmFaultStatusEnum

/** The result of a fault check before arming: status "checked" once the panel has finished. */
class ArmFault {
    var status: ArmFaultStatusEnum? = null
    var faultNum: Int? = null
    var SysFault: SubSysFault? = null
    var SubSysFaultList: List<SubSysFaultItem>? = null

    class SubSysFaultItem {
        var SubSysFault: SubSysFault = SubSysFault()
    }
}
