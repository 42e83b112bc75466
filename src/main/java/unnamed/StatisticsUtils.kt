package unnamed

/**
 * Keeps the quality figures of the latest requests (at most [MAX_RECORDS]) until the quality
 * report takes them.
 */
object StatisticsUtils {
    const val MAX_RECORDS = 200

    data class Record(
        val beginTime: Long,
        val endTime: Long,
        val url: String,
        val requestLength: Long,
        val responseLength: Long,
        val result: Boolean,
        val method: String,
        val code: String
    ) {
        val duration: Long get() = endTime - beginTime
    }

    private val records = ArrayDeque<Record>()

    @JvmStatic
    fun recordStatistics(
        beginTime: Long, endTime: Long, url: String, requestLength: Long, responseLength: Long,
        result: Boolean, method: String, code: String
    ) {
        synchronized(records) {
            if (records.size == MAX_RECORDS) records.removeFirst()
            records.addLast(Record(beginTime, endTime, url, requestLength, responseLength, result, method, code))
        }
    }

    /** takes and clears the kept records */
    @JvmStatic
    fun takeRecords(): List<Record> = synchronized(records) {
        val list = records.toList()
        records.clear()
        list
    }
}
