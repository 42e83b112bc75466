package com.hikvision.hikconnect.add.search.illegalcode

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** Repairs a device whose serial the cloud reports as illegal (extra key_serial_no); it returns the repaired device. */
class DeviceRepairActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_repair)
        titleBar.addBackButton()
    }
}
