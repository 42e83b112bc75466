package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 外设通用配置: settings shared by all external devices of the panel. A request carries only the
 * fields that are set.
 */
class ExDeviceCommonResp : BaseResponseStatusResp() {

    @SerializedName("ExDevice")
    var exDevice: ExDevice? = null

    class ExDevice {
        var heartBeatInterval: Int? = null // 心跳间隔, seconds
        var exCommPacketLoss: Int? = null // 外设通信丢包数
    }
}
