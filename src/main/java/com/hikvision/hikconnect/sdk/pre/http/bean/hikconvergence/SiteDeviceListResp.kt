package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** One page of the cameras of a trusted site. */
class SiteDeviceListResp : BaseRespV3()
