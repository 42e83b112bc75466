package com.hikvision.hikconnect.axiom2.http.bean

/**
 * 防区配置: one zone's settings as the panel sends and takes them ("Zone" of ZoneItemConfigInfo).
 * Times are in seconds unless named otherwise; a setting the zone does not have stays null and is
 * left out of a request.
 */
class ZoneConfigResp {
    var id: Int? = null
    var zoneID: Int? = null
    var name: String? = null
    var status: String? = null
    var detectorType: String? = null
    var zoneType: String? = null

    var enterDelay: Int? = null // 进入延时
    var exitDelay: Int? = null // 外出延时
    var stayArmDelayTime: Int? = null // 留守布防延时
    var timeout: Int? = null // 超时时间, hours
    var timeoutType: String? = null
    var timeRestartEnabled: Boolean? = null
    var chimeEnabled: Boolean? = null // 门铃
    var chimeWarningType: String? = null
    var reportSendDelayTimeEnabled: Boolean? = null
    var reportSendDelayTime: Int? = null
    var crossZoneInfo: CrossZoneInfo = CrossZoneInfo() // 关联防区
    var newKeyZoneTriggerTypeCfg: String? = null
    var zoneStatusCfg: String? = null
    var finalDoorExitEnabled: Boolean? = null
    var stayAwayEnabled: Boolean? = null
    var armNoBypassEnabled: Boolean? = null
    var silentEnabled: Boolean? = null
    var sirenDelayTime: Int? = null
    var checkTime: Int? = null // hours
    var doubleKnockEnabled: Boolean? = null // 双击报警
    var doubleKnockTime: Int? = null
    var relatedKeypadNo: List<Int>? = null // 联动键盘
    var linkageSubSystem: List<Int>? = null // 联动子系统
    var extendZoneNo: Int? = null
    var relatedPIRCAM: RelatedPIRCAM? = null

    // Transmitter (wired input) settings.
    var detectorContactMode: String? = null
    var detectorTamperMode: String? = null
    var detectorInputMode: String? = null
    var impulseCountTime: Int? = null
    var impulsesBeforeAlarm: Int? = null
    var pulseDuration: Int? = null
    var swingerLimitActivation: Int? = null
    var relayMode: String? = null
    var armType: String? = null
    var contactStatus: String? = null
    var antiMasking: String? = null
    /** The upper-case start matches the JSON key. */
    var AMMode: String? = null
    var AMDelayTime: Int? = null

    /** The double knock time as shown in the double knock tip: its number, or empty without one. */
    fun getDoubleKnockTimeStr(): String = doubleKnockTime?.toString() ?: ""

    /** The zones or camera channels whose alarm this zone's alarm needs (cross zone). */
    class CrossZoneInfo {
        var isAssociated: Boolean? = null
        var associateZoneCfg: List<Int> = emptyList()
        var linkageChannelID: List<Int> = emptyList()
        /** Seconds within which the linked zones must alarm too. */
        var associateTime: Int = 0
    }

    /** The PIRCAM zones linked to this zone. */
    class RelatedPIRCAM {
        var linkageZone: List<Int>? = null
    }
}
