package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** One v3 trust message. */
class MessageInfoResp : BaseRespV3()
