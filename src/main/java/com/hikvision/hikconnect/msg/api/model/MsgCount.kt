package com.hikvision.hikconnect.msg.api.model

/** The unread message count handed to UnReadMessageCountUpdateCallback. */
data class MsgCount(var count: Int = 0)
