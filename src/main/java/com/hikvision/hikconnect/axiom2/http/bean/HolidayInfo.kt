package com.hikvision.hikconnect.axiom2.http.bean

/**
 * One row of the holiday list of a subsystem's holiday exception: the holiday [item] and its days
 * as shown ("yyyy-MM-dd", or "first ~ last" for more than one day).
 */
class HolidayInfo(val item: HolidayExceptionsInfo.HolidayItem) {
    val date: String
        get() {
            val begin = item.beginDate.orEmpty()
            val end = item.endDate.orEmpty()
            return if (end.isEmpty() || end == begin) begin else "$begin ~ $end"
        }
}
