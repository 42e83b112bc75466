package com.hikvision.hikconnect.alarmhost.axiom.main

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The main screen of a (legacy) Axiom panel, opened by its route with the panel's serial
 * (EXTRA_DEVICE_ID) once the alarm host service has kept the device in UserCache. Only the screen
 * that opens, showing the panel it is for.
 */
@Route(path = "/alarmHost/axiom/axiomMainActivity")
class AxiomMainActivity : BaseActivity() {

    var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        setContentView(TextView(this).apply { text = deviceId })
    }
}
