package com.hikvision.hikconnect.axiom2.util

import android.content.Context
import unnamed.R

/**
 * Text helpers of the Axiom2 setting screens. The panel gives times and intervals in seconds; the
 * screens show them as hours, minutes and seconds ("1h 2min 5s", parts that are 0 left out, "0s"
 * for nothing). The temperature alarm texts name the bounds that are switched on.
 */
object StringUtils {

    /** Seconds as "1h 2min 5s"; a part that is 0 is left out, and 0 (or less) is "0s". */
    @JvmStatic
    fun secondsText(seconds: Int): String {
        if (seconds <= 0) return "0s"
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        val parts = ArrayList<String>()
        if (hours > 0) parts.add("${hours}h")
        if (minutes > 0) parts.add("${minutes}min")
        if (rest > 0) parts.add("${rest}s")
        return parts.joinToString(" ")
    }

    /** A delay or duration in seconds (arming delays, sounder time). */
    @JvmStatic
    fun formatDuration(seconds: Int): String = secondsText(seconds)

    /** A time value of the zone options in seconds; never null, the callers keep a fallback. */
    @JvmStatic
    fun formatInt(seconds: Int): String? = secondsText(seconds)

    /** Like formatInt for a value the panel may leave out: a missing value is "". */
    @JvmStatic
    fun formatNullableInt(seconds: Int?): String = if (seconds == null) "" else secondsText(seconds)

    /** A picker number with two digits: 1 -> "01", 12 -> "12". */
    @JvmStatic
    fun formatNumber(number: Int): String = String.format("%02d", number)

    /** A heartbeat or polling interval in seconds. */
    @JvmStatic
    fun formatInterval(seconds: Int): String = secondsText(seconds)

    /** A detector's heartbeat interval in seconds. */
    @JvmStatic
    fun formatHeartBeat(seconds: Int): String = secondsText(seconds)

    /** An interval in seconds (heartbeat, offline time). */
    @JvmStatic
    fun formatTimeInterval(seconds: Int): String = secondsText(seconds)

    /** The heartbeat row of a detector: its interval in seconds. */
    @JvmStatic
    fun getHeartBeatRangeText(seconds: Int): String = secondsText(seconds)

    /** A time in seconds. */
    @JvmStatic
    fun formatSeconds(seconds: Int): String = secondsText(seconds)

    /** A time in seconds (system option delays, heartbeat). */
    @JvmStatic
    fun formatTime(seconds: Int): String = secondsText(seconds)

    /** A delay in seconds, also used in the "at most / at least" range toasts. */
    @JvmStatic
    fun getTimeFormat(seconds: Int): String = secondsText(seconds)

    /**
     * The explanation under the temperature alarm switches: [below] and [above] are the bounds whose
     * side is switched on (null for a side that is off; both null when the alarm is off).
     */
    @JvmStatic
    fun getTemperatureAlarmTip(context: Context, below: Int?, above: Int?): String = when {
        below != null && above != null -> context.getString(R.string.p01_temperature_tip_range, below, above)
        above != null -> context.getString(R.string.p01_temperature_tip_above, above)
        below != null -> context.getString(R.string.p01_temperature_tip_below, below)
        else -> context.getString(R.string.p01_temperature_tip_off)
    }

    /** The same rule as getTemperatureAlarmTip, for the tip of a detector's temperature row. */
    @JvmStatic
    fun getTemperatureAlarmTipText(context: Context, below: Int?, above: Int?): String =
        getTemperatureAlarmTip(context, below, above)

    /** The short summary of a detector's temperature row: the bounds that alarm, or "off". */
    @JvmStatic
    fun getTemperatureAlarmSubText(context: Context, below: Int?, above: Int?): String = when {
        below != null && above != null -> context.getString(R.string.p01_temperature_sub_range, below, above)
        above != null -> context.getString(R.string.p01_temperature_sub_above, above)
        below != null -> context.getString(R.string.p01_temperature_sub_below, below)
        else -> context.getString(R.string.p01_temperature_sub_off)
    }

    /** A time of day. */
    data class TimeOfDay(val hour: Int, val minute: Int)

    /** "HH:mm" as hour and minute; a part that can't be read is 0. */
    @JvmStatic
    fun parseTime(text: String): TimeOfDay {
        val parts = text.split(":")
        val hour = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
        val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        return TimeOfDay(hour, minute)
    }
}
