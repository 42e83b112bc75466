package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** What a panel allows for filtering repeated zone alarms: the interval options (seconds) it offers. */
class ZoneAlarmTimeFilterCap {
    var TimeCfgCap: TimeCfg? = null

    class TimeCfg {
        var zoneAlarmEventTimeIntervalFilterCfg: OptionList? = null
    }

    class OptionList {
        var opt: String? = null
        var def: Int? = null
    }
}
