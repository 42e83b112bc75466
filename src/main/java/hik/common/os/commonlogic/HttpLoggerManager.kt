package hik.common.os.commonlogic

import java.io.File

/**
 * Where the HTTP/ISAPI traffic log is written. The host points [logDir] at its own folder; until
 * then the log goes to the temporary folder.
 */
object HttpLoggerManager {
    @JvmStatic
    var logDir: File = File(System.getProperty("java.io.tmpdir"), "http_log")

    /** one file a day */
    @JvmStatic
    var fileName: () -> String = {
        "http_" + java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ENGLISH).format(java.util.Date()) + ".log"
    }
}
