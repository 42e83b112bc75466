package com.hikvision.hikconnect.devicesetting.wifitopo

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The Wi-Fi topology screen of a device (serial in EXTRA_DEVICE_SERIAL). Without it the screen closes. */
class WifiTopoActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_SERIAL).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
    }
}
