package com.hikvision.hikconnect.devicesetting

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** A device screen opened with the device serial in the extra [serialKey]. Without it the screen closes. */
abstract class DeviceSerialActivity(private val serialKey: String) : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(serialKey).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }
}
