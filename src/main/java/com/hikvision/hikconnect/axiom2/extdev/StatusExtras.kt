package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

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

/**
 * The intent of a device's settings screen opened with the device's id (under idKey), the panel's
 * virtual device id, its name, serial and the flag of the screen that opens it.
 */
internal fun extDevSettingIntent(
    context: Context, cls: Class<*>, idKey: String, id: Int?, extDeviceId: String?, name: String?,
    seq: String?, flag: Int
): Intent = Intent(context, cls).apply {
    id?.let { putExtra(idKey, it) }
    putExtra("ext_device_id_key", extDeviceId)
    putExtra("dev_name_key", name)
    putExtra("seq_key", seq)
    putExtra("from_flag_key", flag)
}

/** A device's settings screen that so far only opens, showing the device's name (dev_name_key). */
abstract class NamedExtDevSettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("dev_name_key") })
    }

    /** Shows the device's name over one setting row, which [onClick] handles; returns the row. */
    protected fun showSettingRow(onClick: () -> Unit): TextView {
        val row = TextView(this).apply { setOnClickListener { onClick() } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@NamedExtDevSettingActivity).apply { text = intent.getStringExtra("dev_name_key") })
            addView(row)
        })
        return row
    }
}
