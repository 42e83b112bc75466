package com.hikvision.hikconnect.sdk.pre.model.hikconvergence

import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS

/** One page of people-counting alarms; the last alarm's id is the cursor of the next page. */
class SaasPassengerFlowListResp : BaseRespSaaS() {
    var data: Data = Data()

    class Data {
        var alarmList: ArrayList<AlarmList> = ArrayList()
    }

    class AlarmList {
        var alarmId: String = ""
        var siteId: String = ""
        var siteName: String? = null
    }
}
