package unnamed

import com.hikvision.hikconnect.sdk.cloud.CloudFile

/** The address a record card loads a cloud file's cover from. */
object CoverUrlHelper {
    /** The file's cover picture address, or null when it has none. */
    @JvmStatic
    fun getCoverUrl(file: CloudFile, deviceSerial: String?): String? =
        file.coverPic?.takeIf { it.isNotEmpty() }
}
