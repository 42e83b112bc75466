package unnamed

import android.util.Log

/** Logs with the call stack of [throwable] (made only to show where the call came from). */
object LogUtils2 {
    private const val TAG = "HikConnect"

    @JvmStatic
    fun logWithStack(message: String, throwable: Throwable) {
        Log.w(TAG, message, throwable)
    }
}
