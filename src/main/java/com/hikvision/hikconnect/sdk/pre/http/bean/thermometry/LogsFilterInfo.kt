package com.hikvision.hikconnect.sdk.pre.http.bean.thermometry

/** Which temperature-measurement logs to export: the devices and the time span (ms since epoch). */
class LogsFilterInfo {
    var deviceSerials: List<String>? = null
    var startTime: Long = 0
    var endTime: Long = 0
}
