package hik.common.os.commondownload.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Start times of download steps (keyed e.g. "remote_config_resource_eTag"), for the quality report.
 */
class StatisticsTimeUtils private constructor() {
    private val startTimes = ConcurrentHashMap<String, Long>()

    fun recordStartTime(key: String, time: Long) {
        startTimes[key] = time
    }

    /**
     * Milliseconds from the recorded start of [key] to [endTime]; 0 when no start was recorded.
     * The start is removed.
     */
    fun getDuration(key: String, endTime: Long): Long {
        val start = startTimes.remove(key) ?: return 0L
        return endTime - start
    }

    companion object {
        @JvmStatic
        val instance: StatisticsTimeUtils by lazy { StatisticsTimeUtils() }
    }
}
