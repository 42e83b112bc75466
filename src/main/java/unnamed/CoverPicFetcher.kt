package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.cloud.CloudFile

/**
 * Fetches the cover pictures of cloud files that have none yet; get() blocks and returns the files
 * with their covers filled in (files the server gave no cover keep theirs empty).
 */
class CoverPicFetcher(
    private val deviceSerial: String,
    private val channelNo: Int,
    private val files: List<CloudFile>
) {
    fun get(): List<CloudFile>? {
        val keys = files.mapNotNull { it.key }.joinToString(",")
        val covers = RetrofitFactory.createV3()
            .create(CloudFileApi::class.java)
            .getCovers(deviceSerial, channelNo, keys)
            .execute()
            .covers ?: return null
        val byKey = covers.associateBy({ it.key }, { it.coverPic })
        files.forEach { file ->
            byKey[file.key]?.let { file.coverPic = it }
        }
        return files
    }
}
