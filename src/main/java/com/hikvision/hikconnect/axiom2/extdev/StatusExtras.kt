package com.hikvision.hikconnect.axiom2.extdev

import android.content.Intent

/**
 * Puts the status a device's status screen last read into the intent of its settings screen; null
 * values are left out, so the settings screen keeps its own defaults.
 */
internal fun putStatusExtras(
    i: Intent, signal: Int?, onlineStatus: Boolean, isAbnormal: Boolean?, abnormalReason: String?,
    realSignal: Int?, signalType: String?
) {
    signal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", it) }
    i.putExtra("online_status_key", onlineStatus)
    isAbnormal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", it) }
    abnormalReason?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", it) }
    realSignal?.let { i.putExtra("extra_real_signal", it) }
    signalType?.let { i.putExtra("extra_signal_type", it) }
}
