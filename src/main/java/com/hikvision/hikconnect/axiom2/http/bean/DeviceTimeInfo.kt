package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 系统时间: the panel's alarm times, in seconds. A field the panel leaves out stays null, and a
 * request sends only the fields that are set.
 */
class DeviceTimeInfo : BaseResponseStatusResp() {

    @SerializedName("DeviceTime")
    var deviceTime: DeviceTime? = null

    class DeviceTime {
        var permeterDelayTime: Int? = null // 周界报警延时
        var sounderTime: Int? = null // 警号报警时长
    }
}
