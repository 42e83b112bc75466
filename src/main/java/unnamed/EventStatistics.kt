package unnamed

import android.util.Log
import hik.common.os.deviceconfigwebview.model.DeviceType
import hik.common.os.deviceconfigwebview.webview.DeviceConfigWebViewClient.ConfigType

/**
 * Access to the analytics debug log for the trackers, and the device-config page's load
 * statistics (kept in [DeviceConfigMetrics]): which first-load events are still to be reported,
 * the load's start, the last device error code and each device request's time.
 */
object EventStatistics {
    val logger: AnalyticsLog.Sink?
        get() = EventLogHolder.log

    /** the first load's cache / no-cache event is still to be reported */
    var firstNoCachePending: Boolean by DeviceConfigMetrics::hasNoCache

    /** the first load's average event is still to be reported */
    var firstAveragePending: Boolean by DeviceConfigMetrics::hasCache

    /** the page's loading event is still to be reported */
    var webLoadingPending: Boolean by DeviceConfigMetrics::loading

    val loadingStartTime: Long
        get() = DeviceConfigMetrics.startTime

    @Volatile
    private var lastErrorCode = "0"

    /** the last device error code of the page's requests ("0": none) */
    fun errorKey(): String = lastErrorCode

    fun recordErrorCode(code: String) {
        lastErrorCode = code
    }

    /** Keeps a device request's time; [fromCache] when it was answered from the cached responses. */
    fun recordLoadTiming(
        startTime: Long,
        endTime: Long,
        url: String,
        configType: ConfigType,
        agent: Boolean,
        deviceType: DeviceType,
        isSuccess: Boolean = false,
        fromCache: Boolean = false,
        errorCode: String = "0"
    ) {
        DeviceConfigMetrics.timingLog[url] = endTime - startTime
        if (DebugFlags.isDebug) {
            Log.d("EventStatistics", "$configType $deviceType $url ${endTime - startTime}ms " +
                if (isSuccess) "ok" + (if (fromCache) " (cache)" else "") else "error $errorCode")
        }
    }
}
