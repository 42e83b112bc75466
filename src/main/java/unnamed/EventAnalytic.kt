package unnamed

/**
 * An analytics back end that EventStatisticsManager reports to: either an [EventAnalytics] or a
 * [StatisticsTracker].
 */
interface EventAnalytic

/**
 * Reports one event; the parameters are handed on as text.
 */
fun EventAnalytic.track(key: String, map: Map<String, Any>?) {
    val params = map?.mapValues { it.value.toString() }
    when (this) {
        is EventAnalytics -> track(key, params)
        is StatisticsTracker -> onEvent(key, params)
    }
}
