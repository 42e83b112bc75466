package com.hikvision.hikconnect.msg.api.filter

import com.hikvision.hikconnect.msg.api.model.AlarmType

/**
 * An event type offered among the other (smart) types of the filter.
 */
class HcFilterOtherEventBean : HcFilterBean() {
    var alarmType: AlarmType? = null
}
