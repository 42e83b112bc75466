package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent

/**
 * Settings of one card reader of the panel, opened with its id, the panel's virtual device id, its name,
 * serial and the flag of the screen that opens it (1, 2: after an add). Only the screen that opens.
 */
class CardReaderSettingActivity : NamedExtDevSettingActivity() {

    /** Opens the settings from the card reader's status screen, with the status it last read. */
    object Navigator {
        @JvmStatic
        fun start(
            id: Int?, context: Context, model: String?, name: String?, seq: String?, signal: Int? = null,
            onlineStatus: Boolean = true, isAbnormal: Boolean? = null, abnormalReason: String? = null,
            realSignal: Int? = null, signalType: String? = null
        ) {
            val i = Intent(context, CardReaderSettingActivity::class.java)
            id?.let { i.putExtra("card_reader_id_key", it) }
            i.putExtra("model_key", model)
            i.putExtra("dev_name_key", name)
            i.putExtra("seq_key", seq)
            i.putExtra("from_flag_key", 2)
            putStatusExtras(i, signal, onlineStatus, isAbnormal, abnormalReason, realSignal, signalType)
            context.startActivity(i)
        }
    }

    companion object {
        @JvmStatic
        fun launch(id: Int?, context: Context, extDeviceId: String?, name: String?, seq: String?, flag: Int) {
            context.startActivity(extDevSettingIntent(context, CardReaderSettingActivity::class.java,
                "card_reader_id_key", id, extDeviceId, name, seq, flag))
        }
    }
}
