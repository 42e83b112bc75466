/*
 * start() is the way in: it puts the name and serial into the intent under the same keys that
 * onCreate reads back. The title falls back to the serial when no name extra is present.
 */
package com.hikvision.hikconnect.gateway.box.page.setting.deviceinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/**
 * Renames a gateway sub-device (extras KEY_DEVICE_NAME, KEY_DEVICE_SERIAL). Here only the screen
 * that opens, titled with the current name.
 */
class ModifyAgencyDeviceNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agency_setting_page)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // start always passes a name, so the serial is shown only when another caller leaves
        // KEY_DEVICE_NAME out.
        titleBar.setTitle(intent.getStringExtra(KEY_DEVICE_NAME) ?: intent.getStringExtra(KEY_DEVICE_SERIAL))
        titleBar.addBackButton()
    }

    companion object {
        const val KEY_DEVICE_NAME = "KEY_DEVICE_NAME"
        const val KEY_DEVICE_SERIAL = "KEY_DEVICE_SERIAL"

        @JvmStatic
        fun start(context: Context, deviceName: String, deviceSerial: String) {
            val intent = Intent(context, ModifyAgencyDeviceNameActivity::class.java)
            intent.putExtra(KEY_DEVICE_NAME, deviceName)
            intent.putExtra(KEY_DEVICE_SERIAL, deviceSerial)
            context.startActivity(intent)
        }
    }
}
