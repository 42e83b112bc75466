package com.hikvision.hikconnect.devicesetting.share

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The settings of a device shared with the user (serial in EXTRA_DEVICE_ID). Without it the screen closes. */
class ShareDeviceSettingActivity : BaseActivity() {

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
