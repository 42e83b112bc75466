package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * A legacy panel's time setting (key_des_type, key_origin_value). Only the screen that opens.
 */
class AlarmTimeSettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
