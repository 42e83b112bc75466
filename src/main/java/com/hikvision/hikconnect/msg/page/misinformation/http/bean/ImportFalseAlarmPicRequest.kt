package com.hikvision.hikconnect.msg.page.misinformation.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Adds one picture to the false-alarm library: [MaterialPicInfo.filePath] is where the device fetches it. */
class ImportFalseAlarmPicRequest : ProguardFree {
    var materialPicInfo: MaterialPicInfo? = null

    class MaterialPicInfo : ProguardFree {
        var filePath: String? = null
    }
}
