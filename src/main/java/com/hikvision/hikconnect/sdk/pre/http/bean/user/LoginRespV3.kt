package com.hikvision.hikconnect.sdk.pre.http.bean.user

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import unnamed.ServerInfo

/**
 * The reply to a login (V3): meta tells whether it was accepted, [loginUser] is the account signed in,
 * [loginSession] its sessions and [serverInfo] the servers it uses (push server, stream settings).
 */
class LoginRespV3 : BaseRespV3() {
    var loginUser: UserInfo? = null
    var loginSession: LoginSession? = null
    var serverInfo: ServerInfo? = null

    class LoginSession {
        var sessionId: String? = null
        var rfSessionId: String? = null
    }
}
