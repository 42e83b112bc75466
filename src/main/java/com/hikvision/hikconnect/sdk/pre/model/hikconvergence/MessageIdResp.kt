package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The SaaS message id made for a QR-code handover. */
class MessageIdResp : BaseRespSaaS() {
    var data: MessageId = MessageId(null)
}
