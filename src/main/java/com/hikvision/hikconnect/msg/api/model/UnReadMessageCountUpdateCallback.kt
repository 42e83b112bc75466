/*
 * Callback that receives an updated MsgCount through onCountUpdate.
 */
package com.hikvision.hikconnect.msg.api.model

/**
 * Description:未读消息回调事件<br/>
 */
interface UnReadMessageCountUpdateCallback {
    fun onCountUpdate(count: MsgCount)
}
