package unnamed

import hik.common.os.commondownload.DownloadStatus
import hik.common.os.commondownload.repository.Result

/** Asks a download's base address for its resource versions; the status kept for [url] follows the answer. */
object ConfigVersionRequester {
    fun requestVersion(url: String): Result<String> {
        val result = FileDownloader.fetchText(url)
        DownloadStatusManager.instance?.updateStatus(
            url, if (result is Result.Success) DownloadStatus.SUCCESS else DownloadStatus.FAILED
        )
        return result
    }
}
