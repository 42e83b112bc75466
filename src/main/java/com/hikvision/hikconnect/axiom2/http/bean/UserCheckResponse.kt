package com.hikvision.hikconnect.axiom2.http.bean

/** The answer of a user check (login verification): the status fields and the checked user's remote permissions. */
class UserCheckResponse : BaseResponseStatusResp() {
    var remotePermission: RemotePermission? = null
}
