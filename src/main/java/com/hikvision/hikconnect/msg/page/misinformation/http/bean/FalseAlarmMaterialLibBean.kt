package com.hikvision.hikconnect.msg.page.misinformation.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** What the device's false-alarm picture library can hold (its capabilities answer). */
class FalseAlarmMaterialLibBean : ProguardFree {
    var falseAlarmMaterialLibMgrCap: FalseAlarmMaterialLibMgrCap? = null

    class FalseAlarmMaterialLibMgrCap : ProguardFree {
        /** The most pictures the library takes. */
        var maxPictureNum: Int? = null
    }
}
