/*
 * Sends download log messages to Logcat under one tag, and splits messages of 4000 characters or
 * more into one entry per line.
 */
package hik.common.os.commondownload.utils

import android.util.Log
import unnamed.DownloadLogs

class CommonDownloadLog : DownloadLogs.Logger {

    override fun log(message: String) {

        if (message.length < 4000){
            Log.d(TAG, message)
        } else {
            message.lines().forEach {
                Log.d(TAG, it)
            }
        }
    }

    companion object {
        private const val TAG = "CommonLoad"
    }
}
