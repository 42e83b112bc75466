/*
 * Describes the Wi-Fi score response, whose nested Data holds a single nullable score that starts
 * at 0.
 */
package com.hikvision.hikconnect.daltezo.impl.helper.model

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

class DalteZoWifiScoreModel : BaseRespV3(), ProguardFree {

    var data: Data? = null

    class Data : ProguardFree {
        var score: Int? = 0
    }
}
