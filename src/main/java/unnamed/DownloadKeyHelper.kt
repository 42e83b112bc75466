package unnamed

import hik.common.os.commondownload.DownloadOption

/** The key a download's status is kept under: the address it is downloaded from. */
object DownloadKeyHelper {
    fun buildKey(option: DownloadOption, resourceType: String, isETag: Boolean): String =
        AppHelpers.getDownloadUrl(option, resourceType, isETag)
}

/** The download status keeper under the name the version loading gives it. */
typealias DownloadStatusManager = DownloadStatusNotifier
