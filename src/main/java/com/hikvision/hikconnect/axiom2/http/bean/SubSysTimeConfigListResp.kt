package com.hikvision.hikconnect.axiom2.http.bean

/** The timed settings of every subsystem: {"List": [{"SubSysTime": {...}}, ...]}. */
class SubSysTimeConfigListResp : BaseResponseStatusResp() {
    var List: List<ConfigSubSysTimeInfo>? = null
}
