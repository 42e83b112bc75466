/*
 * Wraps a response whose nullable data holds the list of BasicInfo port entries.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchesBasicInfoModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        /**
         * Gson fills portInfoList from the JSON key matchResults.
         */
        @SerializedName("matchResults")
        var portInfoList: List<BasicInfo>? = null
    }
}
