package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The interval (seconds) the panel filters repeated zone alarms with. */
class ZoneAlarmTimeFilterInfo : BaseResponseStatusResp() {
    @SerializedName("TimeCfg")
    var timeCfgCap: TimeCfg? = null

    class TimeCfg {
        var zoneAlarmEventTimeIntervalFilterCfg: Int? = null
    }
}
