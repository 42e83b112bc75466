package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One people-counting alarm. */
class SaasPassengerFlowDetailResp : BaseRespSaaS()
