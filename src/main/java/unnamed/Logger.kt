/*
 * Writes each line straight to the Android log at debug, info or error level, with no switch to
 * silence it; a null tag or message becomes an empty string.
 */
package unnamed

import android.util.Log

/** The app's log lines, written to the Android log. */
object Logger {

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Log.d(tag ?: "", message ?: "")
    }

    @JvmStatic
    fun logInfo(tag: String?, message: String?) {
        Log.i(tag ?: "", message ?: "")
    }

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String?, message: String?, error: Throwable? = null) {
        Log.e(tag ?: "", message ?: "", error)
    }

    /**
     * Only forwards to logError; with JvmOverloads, Java callers may leave out the throwable,
     * which is then null.
     */
    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, error: Throwable? = null) = logError(tag, message, error)
}
