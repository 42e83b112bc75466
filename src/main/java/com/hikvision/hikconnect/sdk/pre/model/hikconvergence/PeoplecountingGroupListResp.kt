package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** The people-counting groups of the account, each with its devices and whether it is enabled. */
class PeoplecountingGroupListResp : BaseRespSaaS() {
    var data: Data = Data()

    class Data {
        var groupList: MutableList<GroupInfo> = ArrayList()
    }

    class GroupInfo {
        var enabled: Boolean = false
        var deviceList: ArrayList<DeviceInfo> = ArrayList()
    }

    class DeviceInfo {
        var deviceSerial: String = ""
    }
}
