/*
 * Takes the devices a scanned QR code carried from the launching intent and shows how many there
 * are in the title bar, which also gets a back button.
 */
package com.elvoro.iVMS.ui.control.devices.qrcode

import android.os.Bundle
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The devices a scanned device-list QR code carries (extra "scanlist"). */
class ScanResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        @Suppress("UNCHECKED_CAST")
        val devices = intent.getSerializableExtra("scanlist") as? ArrayList<LocalDeviceQRCodeInfo> ?: arrayListOf()
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // The device count fills the title's format string, so a code with 3 devices gives a title
        // showing 3.
        titleBar.setTitle(getString(R.string.p09_scan_result, devices.size))
        titleBar.addBackButton()
    }
}
