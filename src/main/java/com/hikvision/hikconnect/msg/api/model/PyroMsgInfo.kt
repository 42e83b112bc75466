package com.hikvision.hikconnect.msg.api.model

/**
 * A message of a Pyronix panel's cloud, as its fields arrive ("type|alert|msgId|source|time"): shown in the
 * event list as an alarm log.
 */
class PyroMsgInfo {
    var msgType: Int = 0
    var alert: String? = null
    var msgId: Long = 0
    var source: String? = null
    var time: String? = null
    var deviceSerial: String? = null
    var read: Boolean = false
    var ipcInfo: com.hikvision.hikconnect.msg.api.model.bean.PyroIPCInfo? = null
    /** The account the message was fetched for. */
    var userName: String = ""

    /** 1 marks the message read, any other value unread. */
    fun setIsRead(isRead: Int) {
        read = isRead == 1
    }

    fun convertAlarmInfo(): AlarmLogInfoEx = AlarmLogInfoEx().also {
        it.alarmLogId = msgId.toString()
        it.alarmName = alert
        it.deviceName = source
        it.deviceSerial = deviceSerial
        it.alarmStartTime = time
        it.checkState = if (read) 1 else 0
    }
}
