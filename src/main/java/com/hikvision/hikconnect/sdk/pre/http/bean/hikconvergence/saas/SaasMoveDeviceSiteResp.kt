package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.routertemp.api.model.saas.DeviceMoveDetail

/** The state of a device-site transfer: answered or not (consumed 0/1), how ("true"/"false"), and its devices. */
class SaasMoveDeviceSiteResp : BaseRespSaaS() {
    var data: Data? = null

    class Data {
        var consumed: Int = 0
        var acceptance: String? = null
        var deviceMoveInfo: DeviceMoveInfo? = null
    }

    class DeviceMoveInfo {
        var sourceSiteName: String? = null
        var targetSiteName: String? = null
        var deviceMoveDetails: List<DeviceMoveDetail>? = null
    }
}
