package unnamed

/**
 * Where analytics debug lines go.
 */
object AnalyticsLog {
    interface Sink {
        fun log(message: String)
    }
}
