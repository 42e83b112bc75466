package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One page of an installer's sites with their devices. */
class InstallerSiteAndDeviceDetailResp : BaseRespSaaS() {
    var data: InstallerDetailList? = null
}
