/*
 * Holds what one smoke detector type supports. The three isNotSupport flags start false, while
 * every other field, including the option lists for find-me, simultaneous alarm and heartbeat
 * interval, starts null until set.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 *@Description: 烟感类型的能力
 */
class SmokeTypeCap {

    var smokeType: String? = null

    var isNotSupportCrossZoneCfg: Boolean? = false

    var isNotSupportByPass: Boolean? = false

    var isNotSupportSirenDelayTime: Boolean? = false

    var isSupportEXDetect: Boolean? = null

    var exCommPacketLoss: RangeResp? = null


    var isSupportSignalTest: Boolean? = null

    var isSupportZoneTest: Boolean? = null

    var isSupportFindMe: Boolean? = null

    var isSupportDoubleKnock: Boolean? = null

    var isSupportAlarmSoundInterlink: Boolean? = null // 烟感探测器报警声联动 能力

    var findMeEnabled: OptionBooleanListResp? = null // 寻人 能力 json

    var simultaneousAlarmEnabled: OptionBooleanListResp? = null // 同时报警 能力 json

    var heartBeatInterval: OptionNumberListResp? = null // 上报间隔时间 为 单选项


}
