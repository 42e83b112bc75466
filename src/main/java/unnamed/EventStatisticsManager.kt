/*
 * Routes analytics calls to the trackers built from an EventStatisticsConfig, filtered by an
 * optional white list and by block lists. init must run first: before it, analyticsByType is
 * empty, so reportEvent drops every event, while recordEvent still reaches
 * EventStatisticsTime.Default. Both entry points return at once while enabled is false, and all
 * state lives in this singleton.
 */
package unnamed

import android.content.Context
import hik.common.os.eventstatistics.EventStatisticType
import hik.common.os.eventstatistics.EventStatisticsConfig
import hik.common.os.eventstatistics.EventStatisticsTime
import hik.common.os.eventstatistics.ezviz.EzvizAnalytics
import hik.common.os.eventstatistics.utils.LogcatAnalyticsLog

/**
 * Analytics Events
 *
 */
object EventStatisticsManager {

    private var enabled = true

    /**
     * The list is read from the helper's preferences on first access and then cached, so later
     * changes to the stored block_event_list are not seen. It is consulted only while blockList is
     * empty.
     */
    private val blockEventList by lazy {
        val eventListStr = helper?.preferences?.getString("block_event_list", "")
        return@lazy JsonUtils.jsonArrayToList(eventListStr).toMutableList()
    }

    private var analyticsByType: Map<EventStatisticType, EventAnalytic> = mapOf()

    private var helper: EventStatisticsHelper? = null

    private var whiteList: List<String> = listOf()

    private var blockList: List<String> = listOf()

    var tracker: EventTracker? = null

    private var useWhiteList = false

    /**
     * @param context the context
     * @param config the config
     * @param debugLog whether enable the Log of EventStatistics
     *
     */
    @Suppress("DEPRECATION")
    fun init(context: Context, config: EventStatisticsConfig, debugLog: Boolean, whiteList: List<String>? = null) {

        // This guards against re-initialising: once at least one tracker is registered, later init
        // calls and their white lists are ignored. A config with no Flurry or EzvizLog entries
        // leaves the map empty, so init can run again.
        if (analyticsByType.isEmpty()) {
            val tempAnalyticsByType = mutableMapOf<EventStatisticType, EventAnalytic>()
            // A later entry of the same kind replaces the earlier tracker, so each type has at
            // most one.
            for (ops in config.configOps) {
                if (ops is ConfigEntry.Flurry) {
                    tempAnalyticsByType[EventStatisticType.FLURRY] = FlurryEventTracker(context, null, null)
                } else if (ops is ConfigEntry.EzvizLog) {
                    tempAnalyticsByType[EventStatisticType.EZVIZLOG] = EzvizAnalytics()
                }
            }
            analyticsByType = tempAnalyticsByType

            if (debugLog) {
                EventLogHolder.log = LogcatAnalyticsLog()
            }

            helper = EventStatisticsHelper(context)
            // Passing a white list switches filtering on for good. A null argument leaves the
            // previous filter state unchanged.
            if (whiteList != null) {
                this.whiteList = whiteList
                useWhiteList = true
            }
        }

    }

    /**
     * Records a timed event for [key]; with the white list in use,
     * only keys on the white list are recorded.
     *
     */
    @JvmStatic fun recordEvent(key: String) {
        if(!enabled) return
        // Only the white list applies here. The block lists and the configured trackers are not
        // consulted.
        if (!useWhiteList || whiteList.contains(key)) {
            EventStatisticsTime.Default.recordEvent(key, 0L)
        }
    }

    /**
     * use white list --> if not in white list, the event will be ignored
     *
     */
    @JvmStatic fun reportEvent(key: String, map: Map<String, Any>? = null, source: EventStatisticType? = null) {
        if(!enabled) return


        // With the white list on, a key must be listed, trackers must exist and the key must not
        // be blocked. For example, with white list [a], key b is dropped. A passing event goes to
        // every tracker, once each.
        if (useWhiteList) {
            if (whiteList.contains(key)) {
                if (whiteList.contains(key) && analyticsByType.isNotEmpty()) {
                    // A non-empty blockList takes precedence over the stored block_event_list; the
                    // two are never combined.
                    if (blockList.isEmpty()) {
                        if (!blockEventList.contains(key)) {
                            analyticsByType.values.forEach {
                                it.track(key, map)
                            }
                        }
                    } else {
                        if (!blockList.contains(key)) {
                            analyticsByType.values.forEach {
                                it.track(key, map)
                            }
                        }
                    }
                }
            }
        }else{
            // Without a white list, only the tracker and block checks apply.
            if( analyticsByType.isNotEmpty()){
                if (blockList.isEmpty()) {
                    if (!blockEventList.contains(key)) {
                        analyticsByType.values.forEach {
                            it.track(key, map)
                        }
                    }
                } else {
                    if (!blockList.contains(key)) {
                        analyticsByType.values.forEach {
                            it.track(key, map)
                        }
                    }
                }
            }
        }

    }


}
