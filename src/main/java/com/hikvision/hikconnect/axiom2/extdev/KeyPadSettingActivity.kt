package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Settings of one keypad of the panel, opened with its id, the panel's virtual device id, its name,
 * serial and the flag of the screen that opens it (1, 2: after an add), with the status the opener
 * last read (from the status screen). Only the screen that opens.
 */
class KeyPadSettingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(
            id: Int?, context: Context, extDeviceId: String?, name: String?, seq: String?, flag: Int = 2,
            signal: Int? = null, onlineStatus: Boolean = true, isAbnormal: Boolean? = null,
            abnormalReason: String? = null, realSignal: Int? = null, signalType: String? = null
        ) {
            val i = Intent(context, KeyPadSettingActivity::class.java)
            id?.let { i.putExtra("keypad_id_key", it) }
            i.putExtra("ext_device_id_key", extDeviceId)
            i.putExtra("dev_name_key", name)
            i.putExtra("seq_key", seq)
            i.putExtra("from_flag_key", flag)
            putStatusExtras(i, signal, onlineStatus, isAbnormal, abnormalReason, realSignal, signalType)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("dev_name_key") })
    }
}
