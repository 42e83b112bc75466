package com.ys.yslog

import android.util.Log

/**
 * Stands in for the maker's statistics/log uploader (com.ys.yslog). There is no log server here:
 * each record is written to the Android log under the tag "YsLog" and the last ones are kept in
 * memory.
 */
object YsLog {

    private const val TAG = "YsLog"
    private const val KEPT = 200

    private val records = ArrayDeque<String>()

    /** Records [event] (an event object or a prepared text). */
    @JvmStatic
    fun log(event: Any?) {
        if (event == null) return
        val text = event.toString()
        synchronized(records) {
            records.addLast(text)
            if (records.size > KEPT) records.removeFirst()
        }
        Log.i(TAG, text)
    }

    /** The records kept, oldest first. */
    @JvmStatic
    fun recent(): List<String> = synchronized(records) { records.toList() }
}
