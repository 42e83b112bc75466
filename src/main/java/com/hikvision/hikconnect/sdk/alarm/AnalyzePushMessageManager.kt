package com.hikvision.hikconnect.sdk.alarm

import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo

/** Reads push messages from their '|'-separated fields. */
object AnalyzePushMessageManager {

    /**
     * A Pyronix cloud message: "type|alert|msgId|source|time". A missing field stays unset; a type or id
     * that is not a number reads as 0.
     */
    @JvmStatic
    fun analyzePyroMsgFields(fields: Array<String>): PyroMsgInfo = PyroMsgInfo().apply {
        msgType = fields.getOrNull(0)?.toIntOrNull() ?: 0
        alert = fields.getOrNull(1)
        msgId = fields.getOrNull(2)?.toLongOrNull() ?: 0
        source = fields.getOrNull(3)
        time = fields.getOrNull(4)
    }
}
