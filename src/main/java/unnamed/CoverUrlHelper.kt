package unnamed

import com.hikvision.hikconnect.sdk.cloud.CloudFile

/** The address a record card loads a cloud file's cover from. */
object CoverUrlHelper {
    /** The file's cover picture address, or null when it has none. */
    @JvmStatic
    fun getCoverUrl(file: CloudFile, deviceSerial: String?): String? =
        file.coverPic?.takeIf { it.isNotEmpty() }

    /** The same as [getCoverUrl]. */
    @JvmStatic
    fun buildCoverUrl(file: CloudFile, deviceSerial: String?): String? = getCoverUrl(file, deviceSerial)
}

/** The name the cloud segment list gives [CoverUrlHelper]. */
typealias CloudCoverHelper = CoverUrlHelper
