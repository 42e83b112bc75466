package com.hikvision.hikconnect.devicesetting.netupdate

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The network upgrade screen of a device (serial in EXTRA_DEVICE_ID, device type in EXTRA_DEVICE_TYPE). Without it the screen closes. */
class NetUpdateActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    var deviceType: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_ID).orEmpty()
        deviceType = intent.getIntExtra(EXTRA_DEVICE_TYPE, 0)
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val EXTRA_DEVICE_TYPE = "com.hikvision.hikconnect.EXTRA_DEVICE_TYPE"
    }
}
