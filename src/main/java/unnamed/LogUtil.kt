package unnamed

import android.util.Log

/** Debug log lines, written to the Android log while [enabled] is on. */
object LogUtil {

    /** Whether debug lines are written; set in debugging builds and by the debug setting. */
    @JvmStatic
    var enabled: Boolean = true

    @JvmStatic
    fun d(tag: String?, message: String?) {
        if (enabled) Log.d(tag ?: "", message ?: "")
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        if (enabled) Log.i(tag ?: "", message ?: "")
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        if (enabled) Log.w(tag ?: "", message ?: "")
    }

    @JvmStatic
    fun log(tag: String?, message: String?) = d(tag, message)
}
