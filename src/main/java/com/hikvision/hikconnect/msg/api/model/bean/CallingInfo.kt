package com.hikvision.hikconnect.msg.api.model.bean

import java.io.Serializable

/** One call of a door station, as the call playback opens it: from which channel, and when it rang. */
class CallingInfo : Serializable {
    var deviceSerial: String? = null
    var channelNo: Int = 0
    /** As the server writes it ("yyyy-MM-dd HH:mm:ss"). */
    var callTime: String? = null
}
