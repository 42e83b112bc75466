package unnamed

/** A time zone picked for a device: its number and its text (e.g. "CST-8:00:00"). */
class HCTimeZoneInfo(var timeZoneNo: Int, var timeZone: String?) {
    var daylightSaving: Int = 0
}
