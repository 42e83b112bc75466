package unnamed

/** The app's analytics tracker for page-load timings: no analytics SDK is linked into this build. */
object AnalyticsTracker {
    val instance: Any? = null
}
