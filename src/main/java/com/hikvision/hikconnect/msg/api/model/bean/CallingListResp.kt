package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The server's page of a device's calling (alarm) messages, answered to IMsgApi.getDeviceCallingList. */
class CallingListResp : BaseRespV3() {
    var alarmLogs: List<AlarmLogInfoEx>? = null
}
