package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** One alarm of a FilterListResp, turned into an AlarmLogInfoEx by IMsgApi.convertToAlarmLog. */
class FilterAlarmInfo : ProguardFree {
    var alarmId: String? = null
    var deviceSerial: String? = null
    var deviceName: String? = null
    var alarmName: String? = null
    /** When the alarm began ("yyyy-MM-dd HH:mm:ss"). */
    var alarmTime: String? = null
    var alarmPicUrl: String? = null
    var checkSum: String? = null
    var crypt: Int = 0
}
