package com.hikvision.hikconnect.msg.api.filter

import java.io.Serializable

/**
 * The device (and, when chosen, its channel numbers as text) the messages are filtered by. No
 * channel numbers means the whole device.
 */
class HcFilterChannelBean : Serializable {
    var deviceSerial: String? = null
    var channelNos: List<String>? = null
}
