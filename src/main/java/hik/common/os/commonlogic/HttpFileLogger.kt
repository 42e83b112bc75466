package hik.common.os.commonlogic

import java.io.File

/**
 * Appends log blocks to the day's file in [HttpLoggerManager.logDir].
 */
class HttpFileLogger {

    /** the file the next block goes to */
    val file: File
        get() = File(HttpLoggerManager.logDir, HttpLoggerManager.fileName())

    @Synchronized
    fun logString(text: String) {
        val target = file
        target.parentFile?.mkdirs()
        target.appendText(text)
    }
}
