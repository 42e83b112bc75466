package unnamed

import android.util.Log

/** The log that errors of the web module code are written to. */
class ErrorLog private constructor() {

    val logger = Logger()

    class Logger {
        fun error(tag: String, message: String, e: Throwable?) {
            Log.e(tag, message, e)
        }
    }

    companion object {
        @JvmStatic
        val instance: ErrorLog by lazy { ErrorLog() }
    }
}
