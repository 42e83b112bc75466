package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The installer platform's answer to an authorization: the code the calling platform redeems. */
class UserInfoResponse : ProguardFree {
    var authCode: String? = null
}
