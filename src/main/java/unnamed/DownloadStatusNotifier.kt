package unnamed

import hik.common.os.commondownload.DownloadStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the status of each download url and tells [listener] of every change.
 */
class DownloadStatusNotifier(private val listener: ((String, DownloadStatus) -> Unit)? = null) {

    val statusByUrl: MutableMap<String, DownloadStatus> = ConcurrentHashMap()

    fun updateStatus(url: String, status: DownloadStatus) {
        statusByUrl[url] = status
        listener?.invoke(url, status)
    }

    fun setStatus(url: String, status: DownloadStatus) = updateStatus(url, status)

    /** the last status of [url]; one never reported counts as just started */
    fun getStatus(url: String): DownloadStatus = statusByUrl[url] ?: DownloadStatus.START

    companion object {
        @JvmStatic
        var instance: DownloadStatusNotifier? = null
    }
}
