package com.hikvision.hikconnect.push.callback

/** Receives the push module's log events. */
interface IPushLogCallback<T : IPushLogEvent> {
    fun log(event: T)
}
