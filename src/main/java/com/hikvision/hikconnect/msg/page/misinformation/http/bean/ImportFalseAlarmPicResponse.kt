package com.hikvision.hikconnect.msg.page.misinformation.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The device's answer to an import. */
class ImportFalseAlarmPicResponse : ProguardFree {
    var statusCode: Int? = null
    var statusString: String? = null
}
