/*
 * Wraps a response whose nullable data holds a nullable list of per-port PoE entries that outside
 * code can read but not reassign.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchPortPoeModel : BaseRespV3() {
    var data: Data? = null

    class Data : ProguardFree {
        var portPoeInfoList: List<PortPoe>? = null
            private set
    }
}
