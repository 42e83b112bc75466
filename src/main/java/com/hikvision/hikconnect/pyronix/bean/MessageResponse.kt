package com.hikvision.hikconnect.pyronix.bean

/** The push server's answer to a message query: the messages after the asked id. */
class MessageResponse {
    var detail: List<MessageInfo>? = null
}
