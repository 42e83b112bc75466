package com.hikvision.hikconnect.sdk.pre.http.bean.isapi.constant

/** The relay output commands (open/close) that the panel module already defines. */
typealias OutputCtrl = com.hikvision.hikconnect.axiom2.http.bean.constant.OutputCtrl
