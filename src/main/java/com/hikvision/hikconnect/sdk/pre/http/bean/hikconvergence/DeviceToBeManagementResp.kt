package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3

/** The v3 trust list of groups not yet trusted. */
class DeviceToBeManagementResp : BaseRespV3()
