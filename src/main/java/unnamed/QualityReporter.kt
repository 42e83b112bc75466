package unnamed

import hik.common.os.qualitystatics.type.ModuleType
import hik.common.os.qualitystatics.type.UrlType

/**
 * Keeps the quality figures of the latest resource downloads (at most [MAX_RECORDS]) until the
 * quality report takes them, as [StatisticsUtils] does for ISAPI requests.
 */
object QualityReporter {
    const val MAX_RECORDS = 200

    data class DownloadRecord(
        val moduleType: ModuleType,
        val urlType: UrlType,
        val url: String,
        val duration: Long,
        val success: Boolean,
        val errorCode: String
    )

    private val records = ArrayDeque<DownloadRecord>()

    @JvmStatic
    fun reportDownload(
        moduleType: ModuleType, urlType: UrlType, url: String, duration: Long, success: Boolean, errorCode: String
    ) {
        synchronized(records) {
            if (records.size == MAX_RECORDS) records.removeFirst()
            records.addLast(DownloadRecord(moduleType, urlType, url, duration, success, errorCode))
        }
    }

    /** takes and clears the kept records */
    @JvmStatic
    fun takeRecords(): List<DownloadRecord> = synchronized(records) {
        val list = records.toList()
        records.clear()
        list
    }
}
