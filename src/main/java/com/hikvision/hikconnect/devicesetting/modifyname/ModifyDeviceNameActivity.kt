package com.hikvision.hikconnect.devicesetting.modifyname

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The device information / name screen, opened for a result with the device serial in EXTRA_DEVICE_ID. Without it the screen closes. */
class ModifyDeviceNameActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(EXTRA_DEVICE_ID).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
