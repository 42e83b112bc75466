package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The intervals (seconds) the panel offers for filtering repeated zone alarms. */
class ZoneAlarmTimeFilterCap : BaseResponseStatusResp() {
    @SerializedName("TimeCfgCap")
    var timeCfgCap: TimeCfgCap? = null

    class TimeCfgCap {
        var zoneAlarmEventTimeIntervalFilterCfg: OptionNumberListResp? = null
    }
}
