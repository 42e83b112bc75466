package unnamed

/**
 * The analytics debug log, set when EventStatisticsManager is started with debugLog.
 */
object EventLogHolder {
    @JvmStatic
    var log: AnalyticsLog.Sink? = null
}
