package com.hikvision.hikconnect.alarmhost.scp.activity

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * Binds a camera to a detector of a legacy panel (extras of the caller's bundle), for a result. Only the screen that opens.
 */
class DetectorBindCameraActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
