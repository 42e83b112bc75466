package unnamed

/**
 * An analytics back end that takes events by key with text parameters.
 */
interface EventAnalytics : EventAnalytic {
    fun track(key: String, map: Map<String, String>?)
}
