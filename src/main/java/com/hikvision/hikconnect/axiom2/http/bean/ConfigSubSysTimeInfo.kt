package com.hikvision.hikconnect.axiom2.http.bean

/** The body that sets (and the item that lists) one subsystem's timed settings: {"SubSysTime": {...}}. */
class ConfigSubSysTimeInfo {
    var SubSysTime: SubSysTimeInfo = SubSysTimeInfo()
}
