package com.hikvision.hikconnect.pm.business.switches.view

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The page of one PoE switch, opened by the switch service with the switch's serial in KEY_DEVICE_SERIAL. */
class SwitchDetailActivity : BaseActivity() {

    var deviceSerial: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceSerial = intent.getStringExtra(KEY_DEVICE_SERIAL).orEmpty()
        if (deviceSerial.isEmpty()) {
            finish()
        }
    }

    companion object {
        const val KEY_DEVICE_SERIAL = "KEY_DEVICE_SERIAL"
    }
}
