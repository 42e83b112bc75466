package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The main screen of an SCP alarm panel, opened by its route with the panel's serial
 * (EXTRA_DEVICE_ID). Only the screen that opens, showing the panel it is for.
 */
@Route(path = "/alarmHost/scp/alarmMainActivity")
class AlarmMainActivity : BaseActivity() {

    var deviceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = intent.getStringExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID")
        setContentView(TextView(this).apply { text = deviceId })
    }
}
