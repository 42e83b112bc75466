package unnamed

/** The unread service message count last shown on the message tab; a list reset clears it. */
object MessageCountManager {
    var cachedCount: Int = 0
}
