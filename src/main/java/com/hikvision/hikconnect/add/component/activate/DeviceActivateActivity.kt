package com.hikvision.hikconnect.add.component.activate

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** Activates a device found on the local network (extra key_sadp_device_info); it returns its passwords. */
@Route(path = "/addComponentModule/device/active")
class DeviceActivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_device_activate)
        titleBar.addBackButton()
    }
}
