package com.hikvision.hikconnect.msg.api.util

import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx

object AlarmExpandInfoUtils {
    /** Whether the alarm carries expand info (panel alarms: zone, user, event type ...). */
    @JvmStatic
    fun hasExpandInfo(alarm: AlarmLogInfoEx): Boolean = !alarm.expandInfo.isNullOrEmpty()
}
