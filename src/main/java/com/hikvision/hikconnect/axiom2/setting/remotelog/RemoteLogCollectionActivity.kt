package com.hikvision.hikconnect.axiom2.setting.remotelog

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The panel's remote log collection (device_serial), for a result. Only the screen that opens.
 */
class RemoteLogCollectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = title })
    }
}
