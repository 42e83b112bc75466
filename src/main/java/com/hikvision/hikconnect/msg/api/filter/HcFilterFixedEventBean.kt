package com.hikvision.hikconnect.msg.api.filter

import com.hikvision.hikconnect.msg.api.model.AlarmType

/**
 * An event type offered among the fixed (always listed) types of the filter.
 */
class HcFilterFixedEventBean : HcFilterBean() {
    var alarmType: AlarmType? = null
}
