package com.hikvision.hikconnect.axiom2.setting.communication.push.model

/** The rows of a push target (an alarm receiving centre) built from its capability and config. */
class CommonPushInfo {
    val pushItems = ArrayList<PushItemInfo>()
}
