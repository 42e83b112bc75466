package com.hikvision.hikconnect.sdk.pre.http.bean.user

import com.hikvision.hikconnect.network.bean.BaseResp

/** The account behind a temporary code (the code the receiving account shows to take over a device). */
class UserInfoByTempResp : BaseResp() {
    @JvmField
    var username: String? = null
}
