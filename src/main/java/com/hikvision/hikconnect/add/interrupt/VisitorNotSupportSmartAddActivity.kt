package com.hikvision.hikconnect.add.interrupt

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** Tells a visitor account that it can't configure the device's network (extras key_device_searial, key_device_info). */
class VisitorNotSupportSmartAddActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_visitor_add_not_supported)
        titleBar.addBackButton()
    }
}
