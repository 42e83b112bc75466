package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's subsystem config list: {"List": [{"SubSys": {...}}, ...]}. */
class SubsysConfigResp : BaseResponseStatusResp() {
    var List: MutableList<SubsysConfigItem> = ArrayList()
}
