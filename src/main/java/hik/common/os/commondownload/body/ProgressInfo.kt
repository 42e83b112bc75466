package hik.common.os.commondownload.body

/**
 * Progress of one download: bytes read so far and the total (-1 when unknown).
 */
data class ProgressInfo(val currentBytes: Long, val contentLength: Long) {
    /** whole percent done, 0 while the total is unknown */
    val percent: Int
        get() = if (contentLength <= 0L) 0 else (currentBytes * 100 / contentLength).toInt().coerceIn(0, 100)
}
