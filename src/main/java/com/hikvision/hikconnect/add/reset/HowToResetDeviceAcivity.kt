package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The add flow's guide to resetting a device (opened from the fail and init pages). */
class HowToResetDeviceAcivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_reset_device_title)
        titleBar.addBackButton()
    }
}
