package unnamed

import okhttp3.Response

/**
 * Reports the quality figures of one HTTP exchange that began at [beginTime] (ms).
 */
interface StatisticsReport {
    fun report(response: Response?, beginTime: Long)
}
