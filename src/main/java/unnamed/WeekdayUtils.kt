/*
 * Maps English weekday names to short localized labels from string resources. Names outside the
 * seven exact matches are returned unchanged, and getDayName adds a null guard on top.
 */
package unnamed

import android.content.Context

object WeekdayUtils {

    @JvmStatic
    fun getShortWeekdayName(context: Context, weekdayName: String): String {
        val res = context.resources

        // Matching is exact and case-sensitive. "Monday" gives monday_short, while "monday" or
        // "Mon" is returned just as given.
        val result = when (weekdayName) {
            "Monday" -> {
                res.getString(R.string.monday_short)
            }
            "Tuesday" -> {
                res.getString(R.string.tuesday_short)
            }
            "Wednesday" -> {
                res.getString(R.string.wednesday_short)
            }
            "Thursday" -> {
                res.getString(R.string.thursday_short)
            }
            "Friday" -> {
                res.getString(R.string.friday_short)
            }
            "Saturday" -> {
                res.getString(R.string.saturday_short)
            }
            "Sunday" -> {
                res.getString(R.string.sunday_short)
            }
            else -> {
                weekdayName
            }
        }

        return result
    }

    /** The short name of a day the panel names ("Monday", ...); a missing day gives "". */
    @JvmStatic
    fun getDayName(context: Context, weekdayName: String?): String =
        if (weekdayName == null) "" else getShortWeekdayName(context, weekdayName)
}
