package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One page of SaaS trust messages. */
class SaaSMessageListResp : BaseRespSaaS() {
    var data: Data = Data()

    class Data {
        var total: Int = 0
        var rows: MutableList<SaasMessageInfo> = ArrayList()
    }
}
