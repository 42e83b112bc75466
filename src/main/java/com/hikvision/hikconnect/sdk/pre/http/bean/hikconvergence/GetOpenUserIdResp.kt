package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The v3 trust list of installer groups with their open user ids. */
class GetOpenUserIdResp : BaseRespV3()
