package unnamed

/**
 * Receives the analytics events that have an event code (the host sets it on
 * [EventStatisticsManager.tracker]).
 */
interface EventTracker {
    fun report(key: String, providerType: Int, params: Map<String, String>?)
}
