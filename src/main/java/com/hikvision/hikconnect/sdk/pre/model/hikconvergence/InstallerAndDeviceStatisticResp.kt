package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The installer and device counts of the company. */
class InstallerAndDeviceStatisticResp : BaseRespSaaS()
