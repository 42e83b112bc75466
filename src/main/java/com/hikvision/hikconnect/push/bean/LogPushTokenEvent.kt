package com.hikvision.hikconnect.push.bean

import com.hikvision.hikconnect.push.callback.IPushLogEvent

/** Reported when a push channel hands out a token for this device. */
data class LogPushTokenEvent(val pushToken: String?, val pushChannel: Int) : IPushLogEvent
