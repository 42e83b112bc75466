package com.hikvision.hikconnect.axiom2.setting.remotelog

/** The installer's remote-log authorisation of a panel: whether granted and until when (ms). */
class AuthorizationDetail {
    var authorized: Boolean = false
    var expireTime: Long = 0

    /** 1 while the remote-log authorisation is granted, 0 otherwise. */
    val status: Int
        get() = if (authorized) 1 else 0
}
