package com.hikvision.hikconnect.axiom2.http.bean

/** Puts the panel into the asynchronous add mode for a card. */
class CardModReq {
    var cardMode: AsyncAddModeReq? = null
}
