package com.hikvision.hikconnect.axiom2.external

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo

/**
 * The status of one zone (detector or video zone) opened from the main screen's device list with
 * the device (intent_external_device_info). Only the screen that opens, showing the zone's name.
 */
class DetectorStatusActivity : BaseActivity() {

    var deviceInfo: DeviceInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceInfo = intent.getSerializableExtra("intent_external_device_info") as? DeviceInfo
        setContentView(TextView(this).apply { text = deviceInfo?.name })
    }
}
