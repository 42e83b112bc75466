package unnamed

import hik.common.os.commondownload.DownloadType

/**
 * Hears the state of a resource download of [DownloadType]. The downloader hands each event to both
 * calls; a listener overrides the one it uses and calls onComplete when it has taken the files.
 */
interface DownloadListener {
    fun onDownloadState(downloadType: DownloadType, resourceType: String, downloadState: DownloadEvent, onComplete: () -> Unit) {}

    fun onDownloadResult(downloadType: DownloadType, resourceType: String, downloadState: DownloadEvent, onComplete: () -> Unit) {}
}
