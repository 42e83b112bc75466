package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/** The panel's common (custom) voice alerts for phone push; opened from the phone push tab. */
class CommonVoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_alert_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
