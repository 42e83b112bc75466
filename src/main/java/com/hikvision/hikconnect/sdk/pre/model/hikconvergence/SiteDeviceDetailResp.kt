package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One page of a site's devices. */
class SiteDeviceDetailResp : BaseRespSaaS() {
    var data: DeviceInfoList? = null
}
