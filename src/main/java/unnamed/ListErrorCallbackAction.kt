package unnamed

import hik.common.os.commondownload.DownloadException

/**
 * A failed update check fails every module of [list].
 */
class ListErrorCallbackAction(
    val list: List<String>,
    val callback: (String, DownloadEvent) -> Unit
) : (DownloadException) -> Unit {
    override fun invoke(e: DownloadException) {
        for (name in list) {
            callback.invoke(name, DownloadEvent.Failed(e))
        }
    }
}
