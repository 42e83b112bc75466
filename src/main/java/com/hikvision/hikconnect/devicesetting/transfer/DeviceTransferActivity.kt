package com.hikvision.hikconnect.devicesetting.transfer

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The screen that transfers a device to another account (serial in key_device_id). Without it the screen closes. */
class DeviceTransferActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(KEY_DEVICE_ID).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }

    companion object {
        const val KEY_DEVICE_ID = "key_device_id"
    }
}
