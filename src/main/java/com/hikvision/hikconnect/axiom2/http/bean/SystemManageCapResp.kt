/*
 * Holds the system-management capabilities a device reports, read by Gson from a response that
 * nests them under the "ManageCap" key. Each ManageCap field names one setting and describes the
 * values it allows, as a Boolean flag, a RangeResp range, or an option list. A null field means
 * the response left that setting out. SystemManageInfo.Manage uses the same field names to carry
 * the chosen values.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * 系统管理设置能力
 */
class SystemManageCapResp : BaseResponseStatusResp() {

    /**
     * Gson binds the JSON key "ManageCap" here; if the key is missing this stays null, so callers
     * must null-check it before reading any capability.
     */
    @SerializedName("ManageCap")
    var manageCap: ManageCap? = null

    class ManageCap {
        var autoUpgrade: Boolean? = null// 是否支持自动升级
        /**
         * Lists the logout times the device offers; SystemManageInfo.Manage.autoLogoutTime holds
         * one of them as an Int.
         */
        var autoLogoutTime: OptionNumberListResp? = null //自动注销时间
        var setterEnabled: Boolean? = null// 设置者键是否开启
        var disableHostKey: Boolean? = null// 是否禁用主机按键
        /**
         * Gives the volume bounds that SystemManageInfo.Manage.sysVolume must fall within.
         */
        var sysVolume: RangeResp? = null//系统音量
        var wordVoiceEnabled: Boolean? = null //主机按键提示音
        var ipcDetectEnabled: Boolean? = null //紧急报警支持主页IPC抓图
        var faultIndicatorEnabled: OptionBooleanListResp? = null// 故障灯开关
        var systemIndicatorControl: OptionBooleanListResp? = null// 系统灯常开开关
        var ezvizIndicatorEnabled: OptionBooleanListResp? = null// 萤石灯常开开关
        var armIndicatorLightAlwaysOnEnabled: Boolean? = null// 布防指示灯常亮开关
        /**
         * This field has no SerializedName, so it binds to a JSON key spelled exactly like the
         * field, including the leading capitals.
         */
        var ATPFaultSendDelayTime: RangeResp? = null// 丢失ATP事件延时上传时间
        var disArmAndClearAlarmVoicePrompt: Boolean? = null// 撤消和清除报警语音提示使能
        var batteryDetectionEnabled: Boolean? = null// 电池检测开关
        var systemfaultArming: Boolean? = null //报障布防
        var zonesfaultArming: Boolean? = null// 防区报障布防
        var voicePromotType: VoicePromotType? = null //布撤防语音提示
        var tamperDetectionEnabled: OptionBooleanListResp? = null //防拆检测总开关
        var tamperLinkageAlarmEnabled: OptionBooleanListResp? = null // 防拆报警联动声光开关
        var wirelessSuperVision: Boolean? = null //无线设备有效性检测
        var realtimeStatus: Boolean? = null //输出状态实时上传
        var energySavingMode: OptionBooleanListResp? = null //节电模式
        /**
         * Lists the allowed option strings; SystemManageInfo.Manage.jammingSensitivity holds the
         * chosen one.
         */
        var jammingSensitivity: OptionListResp? = null // 射频灵敏度
        var motionDetectorRestore: OptionListResp? = null// 红外探测器恢复基准时间
        var faultMixedAutoArmEnabled: OptionBooleanListResp? = null// 报障二次确认布撤防
        var oneKeyLockEnabled: OptionBooleanListResp? = null// 键盘一键锁开关
        var mandatoryArmEnabled: OptionBooleanListResp? = null// 强制布防开关使能
        var UKLocalCertificationEnabled: OptionBooleanListResp? = null// UK本地认证开关
    }

    /**
     * Each voice prompt is described by an OptionBooleanListResp of allowed on/off values, in
     * place of the plain Boolean used by SystemManageInfo.VoicePromotType.
     */
    class VoicePromotType {
        var alarmPromot: OptionBooleanListResp? = null//报警声是否开启   true/false
        var armedPromot: OptionBooleanListResp? = null //布防是否播报      true/false
        var armingPromot: OptionBooleanListResp? = null//布防时是否出门延时播报
        var disarmedPromot: OptionBooleanListResp? = null// 撤防播报是否开启
    }
}
