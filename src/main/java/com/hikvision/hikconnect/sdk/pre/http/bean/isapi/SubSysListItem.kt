package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One entry of a SubSysListReq. */
class SubSysListItem {
    var SubSys: SubSysInfo? = null
}
