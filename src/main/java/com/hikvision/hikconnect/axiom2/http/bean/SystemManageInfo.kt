/*
 * Holds the current system-management settings, read by Gson from a response that nests them under
 * the "Manage" key. Each Manage field carries one chosen value for the matching ManageCap field of
 * SystemManageCapResp. Option-list flags become Boolean, ranges become Int, and option lists
 * become String. A null field means the setting was absent from the response.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 系统管理配置参数
 */
class SystemManageInfo : BaseResponseStatusResp() {

    /**
     * Binds the JSON key "Manage"; this stays null when the response has no such object.
     */
    @SerializedName("Manage")
    var manage: Manage? = null

    class Manage {
        var autoUpgrade: Boolean? = null// 自动升级开关
        /**
         * Should be one of the values listed in SystemManageCapResp.ManageCap.autoLogoutTime.
         */
        var autoLogoutTime: Int? = null //自动注销时间
        var setterEnabled: Boolean? = null// 设置者键是否开启
        var disableHostKey: Boolean? = null// 是否禁用主机按键
        /**
         * Expected to lie inside the RangeResp given by SystemManageCapResp.ManageCap.sysVolume.
         */
        var sysVolume: Int? = null//系统音量
        var wordVoiceEnabled: Boolean? = null //主机按键提示音
        var ipcDetectEnabled: Boolean? = null //紧急报警支持主页IPC抓图
        var faultIndicatorEnabled: Boolean? = null// 故障灯开关
        var systemIndicatorControl: Boolean? = null// 系统灯常开开关
        var ezvizIndicatorEnabled: Boolean? = null// 萤石灯常开开关
        var armIndicatorLightAlwaysOnEnabled: Boolean? = null// 布防指示灯常亮开关
        var ATPFaultSendDelayTime: Int? = null// 丢失ATP事件延时上传时间
        var disArmAndClearAlarmVoicePrompt: Boolean? = null// 撤消和清除报警语音提示使能
        var batteryDetectionEnabled: Boolean? = null// 电池检测开关
        var systemfaultArming: Boolean? = null //报障布防
        var zonesfaultArming: Boolean? = null// 防区报障布防
        var voicePromotType: VoicePromotType? = null //布撤防语音提示
        var tamperDetectionEnabled: Boolean? = null //防拆检测总开关
        var tamperLinkageAlarmEnabled: Boolean? = null //防拆报警联动声光开关
        var wirelessSuperVision: Boolean? = null //无线设备有效性检测
        var realtimeStatus: Boolean? = null //输出状态实时上传
        var energySavingMode: Boolean? = null //节电模式
        /**
         * Holds one of the option strings offered by
         * SystemManageCapResp.ManageCap.jammingSensitivity.
         */
        var jammingSensitivity: String? = null // 射频灵敏度
        var motionDetectorRestore: String? = null// 红外探测器恢复基准时间
        var faultMixedAutoArmEnabled: Boolean? = null// 报障二次确认布撤防
        var oneKeyLockEnabled: Boolean? = null// 键盘一键锁开关
        var mandatoryArmEnabled: Boolean? = null// 强制布防开关使能
        var UKLocalCertificationEnabled: Boolean? = null// UK本地认证开关
    }

    /**
     * Same four prompt names as the capability version, each reduced to a single on/off value.
     */
    class VoicePromotType {
        var alarmPromot: Boolean? = null//报警声是否开启   true/false
        var armedPromot: Boolean? = null //布防是否播报      true/false
        var armingPromot: Boolean? = null//布防时是否出门延时播报
        var disarmedPromot: Boolean? = null// 撤防播报是否开启
    }
}
