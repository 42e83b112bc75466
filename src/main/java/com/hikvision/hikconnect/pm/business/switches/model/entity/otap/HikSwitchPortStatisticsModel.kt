/*
 * Wraps a response whose nullable data holds matchResults, a list of PortStatistics that outside
 * code can read but not reassign.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchPortStatisticsModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        var matchResults: List<PortStatistics>? = null
            private set
    }
}
