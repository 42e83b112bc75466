package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** One page of v3 trust messages. */
class MessageListResp : BaseRespV3()
