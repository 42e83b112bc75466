package com.hikvision.hikconnect.axiom2.http.bean

/** Puts the panel into the asynchronous add mode for a detector (zone). */
class ZoneModReq {
    var zoneMode: AsyncAddModeReq? = null
}
