package com.hikvision.hikconnect.alarmhost.axiom.setting

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The list of the user's alarm panels (opened on top of an existing one: CLEAR_TOP, SINGLE_TOP). Only the screen that opens.
 */
class AxiomSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
