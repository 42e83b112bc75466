package unnamed

/**
 * Download states the bridge records for a web module besides the events a download reports, and
 * the states a web module page follows (see DownloadStateListener).
 */
sealed class DownloadState : DownloadEvent() {
    /** queued; the download has not started yet (a pending state) */
    object Waiting : Pending()

    /** nothing is being downloaded */
    object Idle : DownloadState()

    /** the download is queued or starting */
    open class Pending : DownloadState()

    /** progress in whole percent */
    data class ProgressPercent(val percent: Int) : DownloadState()

    /** the module is on the device and can be shown */
    object Completed : DownloadState()

    /** the download or its unpacking failed */
    data class Failed(val e: Throwable) : DownloadState()
}
