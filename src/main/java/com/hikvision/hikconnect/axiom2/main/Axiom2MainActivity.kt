package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.R

/**
 * The main screen of an Axiom2 panel (the panel of the session, AppSession.deviceId). It opens once
 * the user is verified on the panel; verified_key is false when the panel took no further user.
 */
class Axiom2MainActivity : BaseActivity() {

    var deviceId: String? = null
    var verified = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_axiom2_main_p03)
        deviceId = AppSession.getInstance().deviceId
        verified = intent.getBooleanExtra("verified_key", true)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(deviceId)
    }
}
