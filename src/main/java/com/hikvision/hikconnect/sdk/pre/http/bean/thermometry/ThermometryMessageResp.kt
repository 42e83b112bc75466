package com.hikvision.hikconnect.sdk.pre.http.bean.thermometry

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One temperature-measurement log of a thermal camera. */
class ThermometryMessageResp : BaseRespSaaS()
