package com.hikvision.hikconnect.axiom2.extdev.extset.extmod

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * Settings of an extension module (alarm box), opened with its id, name, serial, model and online
 * state. Only the screen that opens.
 */
class ExtensionSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME") })
    }
}
