package com.hikvision.hikconnect.add.netconnect.dhcpconfig

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** Asks to turn on DHCP on a device found without it (extras KEY_SADP_DATA, KEY_ADMIN_PASSWORD). */
class DhcpConfigOpenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_device_hint)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_dhcp_open)
        titleBar.addBackButton()
    }
}
