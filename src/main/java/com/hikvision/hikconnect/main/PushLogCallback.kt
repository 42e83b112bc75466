/*
 * Turns push token events from the push library into an AppPushCallReceiveEvent report sent
 * through YsLog. The report carries the device hardware code, the token, a fixed 0 and the push
 * channel. Events of any other kind are ignored.
 */
package com.hikvision.hikconnect.main

import com.hikvision.hikconnect.log.dclog.event.AppPushCallReceiveEvent
import com.hikvision.hikconnect.push.bean.LogPushTokenEvent
import com.hikvision.hikconnect.push.callback.IPushLogCallback
import com.hikvision.hikconnect.push.callback.IPushLogEvent
import com.ys.yslog.YsLog

import unnamed.AppContextHolder
import unnamed.AppLogger

class PushLogCallback : IPushLogCallback<IPushLogEvent> {
    override fun log(event: IPushLogEvent) {
        if (event is LogPushTokenEvent) {
            val pushLogReport = AppPushCallReceiveEvent(
                AppContextHolder.getInstance().hardwareCode,
                event.pushToken,
                0,
                event.pushChannel
            )
            YsLog.log(pushLogReport)
            // Mirrors the same report to the debug log for local inspection.
            AppLogger.logDebug("pushLogReport", pushLogReport.toString())
        }
    }
}
