package unnamed

/** A device's time zone settings as the app keeps them. */
class DeviceTimeZoneInfo(
    var timeZoneNo: Int,
    var timeZone: String?,
    var daylightSaving: Int,
    var timeFormat: Int
)
