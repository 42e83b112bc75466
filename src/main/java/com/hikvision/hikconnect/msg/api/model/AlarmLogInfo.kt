package com.hikvision.hikconnect.msg.api.model

import java.io.Serializable

/** One alarm of a camera, as the alarm playback opens it: which alarm, from which channel, and when it began. */
class AlarmLogInfo : Serializable {
    var alarmLogId: String? = null
    var deviceSerial: String? = null
    var channelNo: Int = 0
    /** As the server writes it ("yyyy-MM-dd HH:mm:ss"). */
    var alarmStartTime: String? = null
}
