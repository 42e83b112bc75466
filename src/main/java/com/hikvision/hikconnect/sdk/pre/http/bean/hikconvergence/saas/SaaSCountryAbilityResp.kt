package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The SaaS services offered in the user's country. */
class SaaSCountryAbilityResp : BaseRespSaaS()
