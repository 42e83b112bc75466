/*
 * Shows the device unbind screen on the reset hint layout, with its own title and a back button in
 * the title bar.
 */
package com.hikvision.hikconnect.add.unbind.activity

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** Unbinds a device held by another account (extras key_device_serial_no, key_device_full_serial_no, key_support_wifi_unbind, key_device_is_axiom2). */
class DeviceUnbindActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        // Set the layout first; findViewById finds the title bar only within it.
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_unbind)
        titleBar.addBackButton()
    }
}
