package com.hikvision.hikconnect.gateway.box.page.setting.channellist

import android.os.Bundle
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.AgencyDeviceQuery
import unnamed.R

/** The channel list of a gateway sub-device (extra KEY_SERIAL). Here only the screen that opens, titled with the sub-device's name. */
class AgencyChannelListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agency_setting_page)
        val serial = intent.getStringExtra("KEY_SERIAL") ?: ""
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(AgencyDeviceQuery(serial).local()?.deviceName ?: serial)
        titleBar.addBackButton()
    }
}
