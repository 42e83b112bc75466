package com.hikvision.hikconnect.axiom2.http.bean

/** The answer of adding a cloud user: the new user's id. */
class AddUserResp : ResponseStatus() {
    var id: Int? = null
}
