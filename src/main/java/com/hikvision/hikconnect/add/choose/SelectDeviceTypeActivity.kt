package com.hikvision.hikconnect.add.choose

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The add flow's page where the user picks the kind of device to add. */
class SelectDeviceTypeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_choose_device_type)
        titleBar.addBackButton()
    }
}
