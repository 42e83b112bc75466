package unnamed

/** Data the app keeps for its whole session. */
object GlobalCache {
    /** A channel's device time in milliseconds per "<serial>-<channelNo>", as last read from the device. */
    @JvmField
    val deviceTimeCache: HashMap<String, Long> = HashMap()
}
