package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSearchSlotPanelStatusModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        /**
         * Only deserialization fills matchResults because it is read-only. It stays null
         * when absent.
         */
        @SerializedName("matchResults")
        val matchResults: List<OtapPanelStatus>? = null
    }
}
