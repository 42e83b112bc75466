package com.hikvision.hikconnect.alarmhost.axiom.util

import android.os.SystemClock

/**
 * Keeps the time of the user's last exchange with the (older) panel: every answer of a panel request
 * refreshes it (AxiomRequestListener).
 */
class LogoutManager private constructor() {

    /** SystemClock.elapsedRealtime() of the last answer, 0 before the first. */
    var lastActiveTime = 0L
        private set

    fun refreshLastActiveTime() {
        lastActiveTime = SystemClock.elapsedRealtime()
    }

    companion object {
        private val instance = LogoutManager()

        @JvmStatic
        fun getInstance(): LogoutManager = instance
    }
}
