package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's configuration capability (HostConfigCap of HostConfigCapResp). */
typealias ConfigCapResp = HostConfigCapResp.Cap
