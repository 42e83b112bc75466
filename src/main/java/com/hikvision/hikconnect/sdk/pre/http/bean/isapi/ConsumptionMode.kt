/*
 * Response bean extending BaseRespV3 with a top-level enabled flag, a power threshold and a work
 * mode. It also holds Sleep and TimingSleep blocks, which are mapped from capitalised Gson keys.
 * TimingSleep lists time ranges, each with a week number, begin and end strings, and a wakeup
 * capture interval.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.network.bean.BaseRespV3

/**
 * 设备能耗模式信息
 */
class ConsumptionMode : BaseRespV3() {
    public var enabled: Boolean = false
    public var powerThreshold: Int = 0
    public var devWorkMode: String = ""

    /**
     * Initialised to a disabled instance, so the field stays non-null when the JSON has no "Sleep"
     * key.
     */
    @SerializedName("Sleep")
    public var sleep: Sleep = Sleep(false)

    @SerializedName("TimingSleep")
    public var timingSleep: TimingSleep = TimingSleep(false, ArrayList())

    data class Sleep(
        public var enabled: Boolean = false
    )

    data class TimingSleep(
        public var enabled: Boolean = false,
        @SerializedName("TimeRange")
        public var timeRange: List<TimingPlan> = ArrayList()
    )

    data class TimingPlan(
        var week: Int = 1,
        var beginTime: String = "",
        var endTime: String = "",
        var wakeupCaptureInterval: Int = 0
    )
}
