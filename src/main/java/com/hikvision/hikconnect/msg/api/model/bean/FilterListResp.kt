package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The server's filtered alarms of a device in a time range, answered to IMsgApi.getFilterList. */
class FilterListResp : BaseRespV3() {
    var alarms: List<FilterAlarmInfo>? = null
}
