package unnamed

/** Where the app's log lines go besides logcat (a log file or upload module, when one is installed). */
interface LogDelegate {
    fun logDebug(tag: String?, msg: String?)

    fun logWarn(tag: String?, msg: String?)

    fun logError(tag: String?, msg: String?)

    fun logThrowable(tag: String?, t: Throwable?)
}
