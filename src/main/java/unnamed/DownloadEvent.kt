package unnamed

/**
 * What a resource or module download reports to its listeners, step by step.
 */
sealed class DownloadEvent {
    /** progress in whole percent */
    data class ProgressPercent(val percent: Int) : DownloadEvent()

    /** a module downloaded; [updated] when a newer version was fetched, the file at [filePath] */
    data class Success(val updated: Boolean, val filePath: String) : DownloadEvent()

    /** a module is on the device: [updated] when it was just downloaded to [filePath] */
    data class Downloaded(val updated: Boolean, val filePath: String) : DownloadEvent()

    /** a resource download ended; on success its files are at [filePath] */
    data class Finished(val success: Boolean, val filePath: String = "") : DownloadEvent()

    /** the result of a keyed download (e.g. sounds of a language) */
    data class Result(val success: Boolean, val filePath: String = "") : DownloadEvent()

    /** the user cancelled */
    object Cancel : DownloadEvent()

    /** the download failed */
    data class Failure(val e: Throwable) : DownloadEvent()

    /** the download or its unpacking failed */
    data class Failed(val e: Throwable) : DownloadEvent()

    /** the downloaded module could not replace the old one */
    data class ReplaceFailed(val e: Throwable) : DownloadEvent()
}
