package com.hikvision.hikconnect.axiom2.http.bean

/**
 * What the panel offers in a subsystem's timed settings. A field left out (null) is a setting the
 * panel does not have; the ranges are seconds.
 */
class SubSysTimeCapResp {
    var sounderTime: TimeRange? = null
    var enteyDelay1: TimeRange? = null
    var enteyDelay2: TimeRange? = null
    var exitDelay: TimeRange? = null
    var permeterDelayTime: TimeRange? = null
    var autoArmingEnable: Boolean? = null
    var autoDisarmingEnable: Boolean? = null
    var mandatoryArmEnabled: Boolean? = null
    var autoArmAndDisarmSoundPromot: Boolean? = null
    var autoArmAndDisarmSoundPromotSingle: Boolean? = null
    var lateWarningEnable: Boolean? = null
    var weekendsExceptEnable: Boolean? = null
    var WeekCfg: WeekCfgCap? = null
    var HolidayExceptionsCfg: HolidayExceptionsCap? = null

    /** A range of seconds: {"min": .., "max": ..}. */
    class TimeRange {
        var min: Int = 0
        var max: Int = 0
    }

    /** The days a weekend exception may name ({"dayOfWeek": {"opt": ["Saturday", ...]}}). */
    class WeekCfgCap {
        var dayOfWeek: OptionListResp? = null
    }

    /** The holiday exception the panel takes (how many holidays). */
    class HolidayExceptionsCap {
        var HolidayCfg: RangeResp? = null
    }
}
