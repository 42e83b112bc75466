package unnamed

import android.util.Log

/** The router module's log lines, all under one tag. */
object AppLog {

    private const val TAG = "AppLog"

    @JvmStatic
    fun log(msg: String?) {
        Log.i(TAG, msg ?: "null")
    }

    @JvmStatic
    fun debug(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
