package com.hikvision.hikconnect.sdk.pre.http.bean.thermometry

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The thermal camera history: its temperature-measurement logs. */
class ThermometryMessageListResp : BaseRespSaaS() {
    var data: Data? = null

    class Data {
        var logs: List<ThermometryMessageBean>? = null
    }
}
