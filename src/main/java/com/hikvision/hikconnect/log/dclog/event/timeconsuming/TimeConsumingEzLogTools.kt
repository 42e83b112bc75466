package com.hikvision.hikconnect.log.dclog.event.timeconsuming

import android.os.SystemClock
import unnamed.AppLogger

/**
 * Measures how long an operation of a category takes, from startTime to stopTime, and logs the
 * duration with the result status ("s" / "f" ...).
 */
object TimeConsumingEzLogTools {

    enum class Category(val value: String) {
        MAIN("main"),
        AX_PRO_OPT("ax_pro_opt"),
        AX_PRO_OLD("ax_pro_old")
    }

    private val started = HashMap<String, Long>()

    @JvmStatic
    fun startTime(category: String) {
        synchronized(started) { started[category] = SystemClock.elapsedRealtime() }
    }

    /** Ends the measure of [category] and logs it; returns the duration in ms, or -1 when none was started. */
    @JvmStatic
    fun stopTime2(category: String, resStatus: String): Long {
        val start = synchronized(started) { started.remove(category) } ?: return -1
        val duration = SystemClock.elapsedRealtime() - start
        AppLogger.logInfo("TimeConsuming", "$category $resStatus ${duration}ms")
        return duration
    }
}
