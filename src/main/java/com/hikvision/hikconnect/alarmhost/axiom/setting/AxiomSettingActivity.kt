package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The setting screen of a (legacy) Axiom panel, opened by its route with the panel's serial
 * (EXTRA_DEVICE_ID), or without one as the list of the user's alarm panels (on top of an existing
 * one: CLEAR_TOP, SINGLE_TOP). Only the screen that opens, showing the panel it is for.
 */
@Route(path = "/alarmHost/axiom/axiomSettingActivity")
class AxiomSettingActivity : BaseActivity() {

    var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        setContentView(TextView(this).apply { text = deviceId ?: title })
    }
}
