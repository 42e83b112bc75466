package unnamed

/** The screen a download presenter drives. */
interface DownloadView {
    fun onDownloadResultShown()

    fun onDownloadProgress(progress: Int)

    fun onDownloadCompleted()

    fun onDownloadFailed(errorCode: Int)
}
