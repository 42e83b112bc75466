package unnamed

/** Where AppLogger hands its messages on when a log module is present (ARouter's LogCommonAPI). */
interface LogDelegate {
    fun logDebug(tag: String, msg: String)

    fun logWarn(tag: String, msg: String)

    fun logError(tag: String, msg: String)

    fun logThrowable(tag: String, t: Throwable)
}
