package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchPortStatusModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        /**
         * Private setter: callers read this list but never replace it.
         */
        var matchResults: List<PortStatus>? = null
            private set
    }
}
