/*
 * Threshold capability: a mode string plus nullable range and temperature limits.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class ThresholdModeCap {
    var mode: String? = null
    var rangeParam: TemperatureParamCap? = null
    var temperatureThreshold: RangeResp? = null

}
