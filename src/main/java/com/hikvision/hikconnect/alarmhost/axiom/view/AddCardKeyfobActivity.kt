package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * Adds a card or keyfob to a panel (com.hikvision.hikconnectEXTRA_ADD_REMOTE_CARD). Only the screen that opens.
 */
class AddCardKeyfobActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
