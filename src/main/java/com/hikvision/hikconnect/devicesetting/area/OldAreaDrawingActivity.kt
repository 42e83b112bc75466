package com.hikvision.hikconnect.devicesetting.area

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The area-drawing screen of a device, opened with the device serial in EXTRA_DEVICE_SERIAL. Without it the screen closes. */
class OldAreaDrawingActivity : BaseActivity() {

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

        @JvmStatic
        fun start(context: Context, deviceSerial: String) {
            context.startActivity(Intent(context, OldAreaDrawingActivity::class.java).putExtra(EXTRA_DEVICE_SERIAL, deviceSerial))
        }
    }
}
