package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's output (relay) trigger body, the same as the ISAPI one of the other devices. */
typealias ControlOutputReq = com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ControlOutputReq
typealias OutputCtrlReq = com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputCtrlReq
