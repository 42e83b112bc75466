package com.hikvision.hikconnect.sdk.eventbus

/** The entrance guard's state was read again (after a remote open/close): its screen shows it. */
class UpdateEntranceStatusEvent(val deviceSerial: String?, val opened: Boolean)
