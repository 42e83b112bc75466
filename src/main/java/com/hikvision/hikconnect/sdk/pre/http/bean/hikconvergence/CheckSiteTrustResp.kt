package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The v3 trust answer whether a site's push log is trusted. */
class CheckSiteTrustResp : BaseRespV3()
