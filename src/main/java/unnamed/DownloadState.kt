package unnamed

/**
 * Download states the bridge records for a web module besides the events a download reports.
 */
sealed class DownloadState : DownloadEvent() {
    /** queued; the download has not started yet */
    object Waiting : DownloadState()
}
