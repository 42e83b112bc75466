package com.hikvision.hikconnect.axiom2.http.bean

/** One SIM card's dial (mobile data link) of the panel: id 1 is the main SIM, 2 the backup SIM; enabled when it dials. */
class WirelessDialResp {
    var id: Int? = null
    var enabled: Boolean? = null
}
