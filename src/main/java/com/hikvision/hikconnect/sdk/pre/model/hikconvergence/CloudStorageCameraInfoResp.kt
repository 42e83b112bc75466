package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The cameras on the account's cloud storage box channels. */
class CloudStorageCameraInfoResp : BaseRespSaaS()
