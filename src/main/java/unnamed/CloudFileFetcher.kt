package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.cloud.CloudFile

/**
 * Fetches the cloud files of one channel on one day (date yyyy-MM-dd, fileType -1 for all) from
 * the app server; get() blocks the calling thread and throws when the request fails.
 */
class CloudFileFetcher(
    private val deviceSerial: String,
    private val channelNo: Int,
    private val fileType: Int,
    private val date: String
) {
    fun get(): List<CloudFile>? {
        return RetrofitFactory.createV3()
            .create(CloudFileApi::class.java)
            .searchFiles(deviceSerial, channelNo, fileType, date)
            .execute()
            .files
    }
}
