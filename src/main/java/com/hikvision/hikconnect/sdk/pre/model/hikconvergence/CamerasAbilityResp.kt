package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The SaaS abilities of cameras. */
class CamerasAbilityResp : BaseRespSaaS()
