package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * Adds a wireless device to, or renames, the panel with the serial com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL. Only the screen that opens.
 */
class AddWirelessDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
