package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** What a linked network camera offers: how many video inputs (channels) it has. */
class SourceCapabilityResp {
    var videoInputNums: Int? = null
}
