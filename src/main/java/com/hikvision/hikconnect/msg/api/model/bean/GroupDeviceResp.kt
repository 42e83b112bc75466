package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The display names of sites (groupNames, by group id) and devices (deviceNames, by serial). */
class GroupDeviceResp : BaseRespSaaS() {
    var groupNames: Map<String, String> = HashMap()
    var deviceNames: Map<String, String> = HashMap()
}
