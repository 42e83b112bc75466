package com.hikvision.hikconnect.axiom2.http.bean

/** One temperature alarm range of a temperature/humidity detector. */
class TemperatureRangeParamItem {
    var id: Int? = null
    var minValue: Int? = null
    var maxValue: Int? = null
}
