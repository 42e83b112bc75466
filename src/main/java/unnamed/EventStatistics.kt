package unnamed

/**
 * Access to the analytics debug log for the trackers.
 */
object EventStatistics {
    val logger: AnalyticsLog.Sink?
        get() = EventLogHolder.log
}
