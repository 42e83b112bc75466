package com.hikvision.hikconnect.utils.times

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats of times and durations shown on record cards and lists. */
object EZDateFormat {

    enum class DurationFormat {
        /** Minutes and seconds marked with quotes: 90 s gives 1'30". */
        QUOTES
    }

    /** [timeMillis] in [pattern], in the phone's time zone. */
    @JvmStatic
    fun format(pattern: String, timeMillis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))

    @JvmStatic
    fun formatTime(pattern: String, timeMillis: Long): String = format(pattern, timeMillis)

    /** [seconds] as [format] tells (negative values count as 0). */
    @JvmStatic
    fun formatDuration(format: DurationFormat, seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        return when (format) {
            DurationFormat.QUOTES -> String.format(Locale.US, "%d'%02d\"", s / 60, s % 60)
        }
    }
}
