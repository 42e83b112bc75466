package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

/**
 * 消息id
 */
data class MessageId(
    val msgId: String?
)
