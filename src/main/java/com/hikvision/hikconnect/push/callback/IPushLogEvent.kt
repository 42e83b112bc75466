package com.hikvision.hikconnect.push.callback

/** An event the push module reports to the app's log callback. */
interface IPushLogEvent
