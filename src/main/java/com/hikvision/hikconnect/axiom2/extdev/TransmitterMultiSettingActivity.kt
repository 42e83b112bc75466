package com.hikvision.hikconnect.axiom2.extdev

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Settings of a multi-input transmitter, opened with its id, model, name, serial, online state and
 * signal (com.hikvision.hikconnect.EXTRA_DEVICE_ID, model_key, ...). Only the screen that opens.
 */
class TransmitterMultiSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME") })
    }
}
