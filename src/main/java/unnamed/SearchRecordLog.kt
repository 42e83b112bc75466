package unnamed

/**
 * The statistics record of one record-file search: which channel, when it started and ended, its
 * result state (0 found, 3 none, 2 aborted, -1 failed), the search kind, and the phone and app it
 * ran on.
 */
class SearchRecordLog(
    val deviceSerial: String,
    val channelNo: Int,
    val startTime: Long,
    val endTime: Long,
    val state: Int,
    val searchType: Int,
    val hardwareCode: String,
    val buildNumber: Int,
    val version: String
)
