/*
 * Writes analytics messages to Logcat at debug level, splitting long messages by line.
 */
package hik.common.os.eventstatistics.utils

import android.util.Log
import unnamed.AnalyticsLog

class LogcatAnalyticsLog : AnalyticsLog.Sink {
    override fun log(message: String) {
        // At 4000 characters or more, each line of the message is logged separately.
        if (message.length < 4000) {
            Log.d("LogcatAnalyticsLog", message)
        } else {
            val lines = message.lines()
            lines.forEach {
                Log.d("LogcatAnalyticsLog", it)
            }
        }
    }
}
