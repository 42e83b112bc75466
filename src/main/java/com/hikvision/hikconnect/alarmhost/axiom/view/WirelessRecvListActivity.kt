package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The panel's wireless receivers (add_type 1: the alarm log's). Only the screen that opens.
 */
class WirelessRecvListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
