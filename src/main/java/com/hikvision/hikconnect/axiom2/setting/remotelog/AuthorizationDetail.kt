package com.hikvision.hikconnect.axiom2.setting.remotelog

/** The installer's remote-log authorisation of a panel: whether granted and until when (ms). */
class AuthorizationDetail {
    var authorized: Boolean = false
    var expireTime: Long = 0
}
