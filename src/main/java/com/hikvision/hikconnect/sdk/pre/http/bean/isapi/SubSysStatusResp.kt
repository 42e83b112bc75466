package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One subsystem's state as the panel reports it; enabled is set from the subsystem's configuration. */
class SubSysStatusResp {
    var id: Int = 0
    var enabled: Boolean = true
}
