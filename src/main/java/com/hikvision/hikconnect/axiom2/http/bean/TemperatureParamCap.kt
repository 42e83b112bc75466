/*
 * Pairs upper and lower limit capabilities, each a nullable RangeResp.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class TemperatureParamCap {
    var maxValue: RangeResp? = null
    var minValue: RangeResp? = null
}
