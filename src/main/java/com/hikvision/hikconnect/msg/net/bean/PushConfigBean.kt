package com.hikvision.hikconnect.msg.net.bean

import com.hikvision.hikconnect.network.bean.BaseRespV3

/**
 * The account's message push setting: [pushStatus] 1 pushes messages to this phone, 0 does not. A field left
 * null is not sent (Gson leaves nulls out), so a change keeps the server's value of it.
 */
class PushConfigBean(var pushStatus: Int?, var pushType: Int?)

/** The push setting as the server holds it. */
class PushConfigResp : BaseRespV3() {
    var config: PushConfigBean? = null
}
