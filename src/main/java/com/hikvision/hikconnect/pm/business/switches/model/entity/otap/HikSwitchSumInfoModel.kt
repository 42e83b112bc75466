/*
 * Wraps a response whose nullable data gives three Float power readings and a device up-time that
 * starts at 0 but may be null.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class HikSwitchSumInfoModel: BaseRespV3() {
    var data: Data? = null

    class Data: ProguardFree {
        var day7PeakPower: Float = 0f
        var maxPower: Float = 0f
        var power: Float = 0f
        var deviceUpTime: Int? = 0
    }
}
