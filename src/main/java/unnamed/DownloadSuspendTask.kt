package unnamed

import hik.common.os.commondownload.DownloadOption

/**
 * 挂起式下载
 */
class DownloadSuspendTask(
    private val downloadOption: DownloadOption,
    private val fileFilter: (fileName: String) -> Boolean,
    private val onStart: () -> Unit,
    private val onFinished: (path: String) -> Unit,
    private val onCancel: () -> Unit
) {

    /**
     * Any exception from the download is printed and then rethrown to the caller of
     * execute.
     */
    suspend fun execute(){
        try {
            val task = DownloadTask(
                downloadOption,
                fileFilter,onStart,onFinished,onCancel
            )
            task.download()
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

}
