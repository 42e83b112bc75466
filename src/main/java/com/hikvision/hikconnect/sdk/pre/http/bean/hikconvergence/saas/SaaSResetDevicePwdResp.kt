package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The SaaS answer to a remote device password reset. */
class SaaSResetDevicePwdResp : BaseRespSaaS()
