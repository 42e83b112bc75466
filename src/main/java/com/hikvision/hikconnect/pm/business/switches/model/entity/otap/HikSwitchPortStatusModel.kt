package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchPortStatusModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        /**
         * Read-only: callers read this list but never replace it.
         */
        val matchResults: List<PortStatus>? = null
    }
}
