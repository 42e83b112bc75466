package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The device-config page's load statistics: which first-load events are still to be reported, the
 * load's start and each device request's time (url to milliseconds) since then.
 */
object DeviceConfigMetrics {
    val timingLog: MutableMap<String, Long> = ConcurrentHashMap()

    @Volatile
    var hasCache = false

    @Volatile
    var hasNoCache = false

    @Volatile
    var loading = false

    @Volatile
    var startTime = 0L
}
