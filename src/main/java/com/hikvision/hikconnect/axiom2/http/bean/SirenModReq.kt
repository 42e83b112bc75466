package com.hikvision.hikconnect.axiom2.http.bean

/** Puts the panel into the asynchronous add mode for a siren. */
class SirenModReq {
    var sirenMode: AsyncAddModeReq? = null
}
