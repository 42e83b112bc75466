package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context

/**
 * Settings of one keypad of the panel, opened with its id, the panel's virtual device id, its name,
 * serial and the flag of the screen that opens it (1, 2: after an add), with the status the opener
 * last read (from the status screen). Only the screen that opens.
 */
class KeyPadSettingActivity : NamedExtDevSettingActivity() {

    companion object {
        @JvmStatic
        fun start(
            id: Int?, context: Context, extDeviceId: String?, name: String?, seq: String?, flag: Int = 2,
            signal: Int? = null, onlineStatus: Boolean = true, isAbnormal: Boolean? = null,
            abnormalReason: String? = null, realSignal: Int? = null, signalType: String? = null
        ) {
            val i = extDevSettingIntent(context, KeyPadSettingActivity::class.java, "keypad_id_key", id,
                extDeviceId, name, seq, flag)
            putStatusExtras(i, signal, onlineStatus, isAbnormal, abnormalReason, realSignal, signalType)
            context.startActivity(i)
        }
    }
}
