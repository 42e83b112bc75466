package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** How many SaaS trust messages of a push type and read status there are. */
class SaasMessageCountResp : BaseRespSaaS() {
    var data: Int = 0
}
