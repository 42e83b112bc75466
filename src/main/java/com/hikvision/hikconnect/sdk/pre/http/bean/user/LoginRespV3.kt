package com.hikvision.hikconnect.sdk.pre.http.bean.user

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo

/** The reply to a login (V3): meta tells whether it was accepted, [loginUser] is the account signed in. */
class LoginRespV3 : BaseRespV3() {
    var loginUser: UserInfo? = null
}
