package unnamed

import hik.common.os.commondownload.DownloadType

/** Records the start of a download of [DownloadType] for the download statistics. */
object ConfigDownloadReporter {
    fun reportDownload(isETag: Boolean, type: DownloadType) {
        DownloadStatistics.recordDownloadStart(isETag, type)
    }
}
