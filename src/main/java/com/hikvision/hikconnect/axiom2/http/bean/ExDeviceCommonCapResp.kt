package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 外设通用配置能力: the ranges the panel allows for the settings of ExDeviceCommonResp.ExDevice.
 * A setting the panel does not offer stays null.
 */
class ExDeviceCommonCapResp : BaseResponseStatusResp() {

    @SerializedName("ExDeviceCap")
    var exDeviceCap: ExDeviceCap? = null

    class ExDeviceCap {
        var heartBeatInterval: RangeResp? = null // 心跳间隔, seconds
        var exCommPacketLoss: RangeResp? = null // 外设通信丢包数
    }
}
