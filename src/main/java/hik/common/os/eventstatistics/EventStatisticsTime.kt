package hik.common.os.eventstatistics

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Start times of timed analytics events, by key.
 */
open class EventStatisticsTime {
    private val startTimes = ConcurrentHashMap<String, Long>()

    /**
     * Records when [key] started; 0 means now.
     */
    fun recordEvent(key: String, time: Long) {
        startTimes[key] = if (time == 0L) SystemClock.elapsedRealtime() else time
    }

    /**
     * Milliseconds from the recorded start of [key] to [now], -1 when no start was recorded; the
     * start is removed.
     */
    fun getDuration(key: String, now: Long = SystemClock.elapsedRealtime()): Long {
        val start = startTimes.remove(key) ?: return -1L
        return now - start
    }

    /** the app's one set of timed events */
    object Default : EventStatisticsTime()
}
