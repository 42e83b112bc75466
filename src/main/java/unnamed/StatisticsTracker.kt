package unnamed

/**
 * A third-party analytics SDK wrapped as an event sink.
 */
interface StatisticsTracker : EventAnalytic {
    fun onEvent(key: String, map: Map<String, String>?)
}
