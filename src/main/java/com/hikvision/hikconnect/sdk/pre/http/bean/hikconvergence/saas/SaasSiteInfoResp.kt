package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** A site as the SaaS side reports it: its ids, its devices and the provider they are shared with. */
class SaasSiteInfoResp : BaseRespSaaS() {
    var data: SaasMessageInfo = SaasMessageInfo()
}
