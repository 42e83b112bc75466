package com.hikvision.hikconnect.add.component.wificonfig.ap.activity

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ApConfigHolder
import unnamed.R

/**
 * The AP (hotspot) configuration's page where the Wi-Fi for the device is entered. It reports the device
 * it configures (ApConfigHolder.apConfigInfo) to the add flow.
 */
class ApInputWifiInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_ap_input_wifi)
        titleBar.addBackButton()
        ApConfigHolder.apConfigInfo?.let { ApConfigHolder.infoCallback?.onApConfigInfo(it) }
    }
}
