package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * Adds a device to a subsystem of a legacy panel (key_sub_system_id, key_serial_num). Only the screen that opens.
 */
class AlarmAddDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
