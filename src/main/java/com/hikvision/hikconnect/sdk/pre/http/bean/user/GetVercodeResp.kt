package com.hikvision.hikconnect.sdk.pre.http.bean.user

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The reply to a verification-code request: meta tells whether the code was sent. */
class GetVercodeResp : BaseRespV3()
