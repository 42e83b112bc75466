/*
 * Adds to the base detector capability what a temperature-humidity detector allows: temperature
 * alarm options, threshold modes read from "ModeList", and on/off options for range alarms.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class TemperatureHumidityDetectorCap : BaseDetectorCap() {

    /** 温度报警 */
    var temperatureAlarm: OptionListResp? = null

    /** 模式列表 */
    @SerializedName("ModeList")
    var modeList: List<ThresholdModeCap>? = null

    /** 温度范围报警 */
    var rangeAlarm: OptionBooleanListResp? = null
}
