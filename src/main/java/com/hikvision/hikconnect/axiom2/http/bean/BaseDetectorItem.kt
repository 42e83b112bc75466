/*
 * Holds a detector's current setting values on top of the shared response status. copy pushes
 * these values into another instance, and getLEDStatus turns the LED flag into display text.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import android.content.Context
import unnamed.R

/**
 * Open so that detector-specific item types can extend it; all fields start as null.
 */
open class BaseDetectorItem: BaseResponseStatusResp() {

    /** 灯状态 */
    var LEDEnabled: Boolean? = null

    /** 灯状态延迟操作时间 */
    var LEDLatchTime: Int? = null

    /**
     * 防区查找
     * */
    var findMeEnabled: Boolean? = null

    /**
     * 心跳间隔
     * */
    var heartBeatInterval: Int? = null

    /** 外接通信丢包个数 */
    var exCommPacketLoss: Int? = null

    /** 灵敏度等级 */
    var sensitivityLevel: String? = null

    /** 常开状态 */
    var alwaysActiveEnabled: Boolean? = null

    /**
     * 报警声音
     * */
    var buzzerEnabled: Boolean? = null

    /**
     * Copies from this instance into the given item, not the other way round. All eight settings
     * are overwritten, nulls included, while inherited status fields and subclass fields are left
     * alone.
     */
    fun copy(item: BaseDetectorItem) {
        item.LEDEnabled = LEDEnabled
        item.LEDLatchTime = LEDLatchTime
        item.findMeEnabled = findMeEnabled
        item.heartBeatInterval = heartBeatInterval
        item.exCommPacketLoss = exCommPacketLoss
        item.sensitivityLevel = sensitivityLevel
        item.alwaysActiveEnabled = alwaysActiveEnabled
        item.buzzerEnabled = buzzerEnabled
    }

    /**
     *
     * 根据灯状态，获取灯状态描述
     * 不开灯：关闭
     * 开灯：开启
     * 未支持：null
     */
    fun getLEDStatus(context: Context): String? {
       // The three-way match maps true to the on string and false to the off string, and returns
       // null when the flag is unset.
       return when (LEDEnabled) {
            true -> context.getString(R.string.ax2_status_on)
            false -> context.getString(R.string.ax2_status_off)
            null -> null
        }
    }

}
