package com.hikvision.hikconnect.axiom2.http.bean

/** Puts the panel into the asynchronous add mode for an output module. */
class OutputModuleModReq {
    var outputModulesMode: AsyncAddModeReq? = null
}
