package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The timed settings of one subsystem (area): sounder time, entry/exit delays, auto arm/disarm,
 * late warning, weekend and holiday exceptions ({"SubSysTime": {...}}). Times of day are "HH:mm",
 * delays and durations seconds. The setting screen changes a copy and sends it whole.
 */
data class SubSysTimeInfo(
    var id: Int? = null,
    var sounderTime: Int? = null,
    var enteyDelay1: Int = 0,
    var enteyDelay2: Int = 0,
    var exitDelay: Int = 0,
    var permeterDelayTime: Int = 0,
    var autoArmingEnable: Boolean = false,
    var autoArming: String? = null,
    var autoDisarmingEnable: Boolean = false,
    var autoDisarming: String? = null,
    var mandatoryArmEnabled: Boolean = false,
    var autoArmAndDisarmSoundPromot: Boolean = false,
    var autoArmAndDisarmSoundPromotSingle: Boolean? = null,
    var lateWarningEnable: Boolean = false,
    var lateWarning: String? = null,
    var weekendsExceptEnable: Boolean = false,
    var WeekCfg: List<WeekInfo>? = null,
    var HolidayExceptionsCfg: HolidayExceptionsInfo = HolidayExceptionsInfo()
) : java.io.Serializable
