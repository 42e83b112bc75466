package com.hikvision.hikconnect.sdk.pre.http.bean.domain

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem

/** The API server's answer to the area list request. */
class AreaListResp : BaseResp() {
    @JvmField
    var areaList: List<AreaItem>? = null
}
