package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The hosting (trust) statistics of the account. */
class SaasTrustStatisticResp : BaseRespSaaS()
