package com.hikvision.hikconnect.axiom2.extdev

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The devices matched to one repeater (com.hikvision.hikconnect.EXTRA_DEVICE_ID: the repeater's
 * id; support_manual_key: devices can be set to forward through it by hand).
 */
class RepeaterMatchedDeviceActivity : BaseActivity() {

    var repeaterId = -1
    var supportManual = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_me_test_axiom2_component)
        repeaterId = intent.getIntExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", -1)
        supportManual = intent.getBooleanExtra("support_manual_key", false)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
    }
}
