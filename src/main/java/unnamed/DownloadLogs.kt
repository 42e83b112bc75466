package unnamed

/**
 * Where the download code writes its log lines; nothing is logged while [logger] is null.
 */
object DownloadLogs {
    interface Logger {
        fun log(message: String)
    }

    @JvmStatic
    var logger: Logger? = null
}
