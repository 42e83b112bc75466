package com.hikvision.hikconnect.alarmhost.utils

/** String helpers of the alarm host screens. */
object StringUtils {

    /** An hour and minute of the day. */
    class TimeInfo(@JvmField val hour: Int, @JvmField val minute: Int)

    /**
     * Reads an "HH:mm" time ("8:5" is taken too). Text that is not such a time gives 00:00, the
     * time the pickers start from when a label is still empty.
     */
    @JvmStatic
    fun parseTime(time: String?): TimeInfo {
        val parts = time?.trim()?.split(":") ?: return TimeInfo(0, 0)
        if (parts.size < 2) return TimeInfo(0, 0)
        val hour = parts[0].trim().toIntOrNull()
        val minute = parts[1].trim().toIntOrNull()
        if (hour == null || minute == null || hour !in 0..23 || minute !in 0..59) return TimeInfo(0, 0)
        return TimeInfo(hour, minute)
    }

    /** A time part (hour, minute, second) as two digits at least: 5 gives "05", 12 gives "12". */
    @JvmStatic
    fun format(value: Int): String = String.format(java.util.Locale.US, "%02d", value)

    /** A duration in seconds as the Axiom2 screens write it (see axiom2 StringUtils.formatSeconds). */
    @JvmStatic
    fun formatSeconds(seconds: Int): String =
        com.hikvision.hikconnect.axiom2.util.StringUtils.formatSeconds(seconds)

    /** The length of a text in UTF-8 bytes, as the panel counts its name limits: "abc" gives 3, "é" gives 2. */
    @JvmStatic
    fun getByteLength(text: String?): Int = text?.toByteArray(Charsets.UTF_8)?.size ?: 0
}
