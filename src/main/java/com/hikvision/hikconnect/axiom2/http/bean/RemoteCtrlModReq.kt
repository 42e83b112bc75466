package com.hikvision.hikconnect.axiom2.http.bean

/** Puts the panel into the asynchronous add mode for a remote control (keyfob). */
class RemoteCtrlModReq {
    var remoteCtrlMode: AsyncAddModeReq? = null
}
