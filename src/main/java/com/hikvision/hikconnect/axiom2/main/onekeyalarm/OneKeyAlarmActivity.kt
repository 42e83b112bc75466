package com.hikvision.hikconnect.axiom2.main.onekeyalarm

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.R

/** The one-key alarm of a panel (extra support_control: the panel lets its alarm sound be controlled). Only the screen that opens. */
class OneKeyAlarmActivity : AppCompatActivity() {

    val supportControl: Boolean get() = intent.getBooleanExtra("support_control", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.p06_one_key_alarm) })
    }
}
