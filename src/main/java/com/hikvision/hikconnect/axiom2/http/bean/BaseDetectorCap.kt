/*
 * Describes which detector settings a device supports and the values each may take, on top of the
 * shared response status. Settings come as option lists or ranges, and feature support comes as
 * nullable flags. Several fields share names with BaseDetectorItem, which carries the chosen
 * values. Flags named isNotSupport read the opposite way to the isSupport ones.
 */
package com.hikvision.hikconnect.axiom2.http.bean

/**
 * Open so that specific detector capability types can add their own fields; every field defaults
 * to null until it is populated.
 */
open class BaseDetectorCap: BaseResponseStatusResp() {
    /** 灯状态 */
    var LEDEnabled: OptionBooleanListResp? = null

    /** 灯状态延迟操作时间 */
    var LEDLatchTime: RangeResp? = null

    /**
     * Options for zone numbers; this stays null when no zone options were set.
     */
    var zoneNo: OptionListResp? = null

    /** 灵敏度等级 */
    var sensitivityLevel: OptionListResp? = null

    /** 是否支持外接检测 */
    var isSupportEXDetect: Boolean? = null

    /** 外接通信丢包个数 */
    var exCommPacketLoss: RangeResp? = null

    /**
     * 是否支持防区测试
     * */
    var isSupportZoneTest: Boolean? = null
    /**
     * 是否支持常开功能
     * */
    var alwaysActiveEnabled: OptionBooleanListResp? = null
    /**
     * 蜂鸣器使能
     * */
    var buzzerEnabled: OptionBooleanListResp? = null
    /**
     * 是否支持找回探测器
     * */
    var isSupportFindMe: Boolean? = null
    /**
     * 找回探测器使能
     * */
    var findMeEnabled: OptionBooleanListResp? = null
    /**
     * 心跳时间间隔
     * */
    var heartBeatInterval: OptionNumberListResp? = null

    /**
     * 是否支持信号测试
     * */
    var isSupportSignalTest: Boolean? = null
    /**
     * 支持的防区类型
     * */
    var supportZoneType: OptionListResp? = null
    /**
     * 玻璃破碎探测器灵敏度分类等级
     * */
    var glassBreakSensitivityGear: OptionNumberListResp? = null
    /**
     * 玻璃破碎探测器灵敏度级别
     * */
    var glassBreakSensitivityLevel: OptionListResp? = null
    /**
     * 是否不支持旁路
     * */
    var isNotSupportByPass: Boolean? = null
    /**
     * 是否不支持设置关联防区
     * */
    var isNotSupportCrossZoneCfg: Boolean? = null
    /**
     * 是否支持报警声音联动
     * */
    var isSupportAlarmSoundInterlink: Boolean? = null
    /**
     * 是否不支持设置警铃延时
     */
    var isNotSupportSirenDelayTime: Boolean? = null
    /**
     * 是否不支持设置声音提示
     */
    var isNotSupportChimeEnabled: Boolean? = null
    /**
     * 是否支持双击敲门
     * **/
    var isSupportDoubleKnock: Boolean? = null
}
