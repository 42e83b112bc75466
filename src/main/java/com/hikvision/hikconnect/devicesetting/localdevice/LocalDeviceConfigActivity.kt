package com.hikvision.hikconnect.devicesetting.localdevice

import android.os.Bundle
import com.hikvision.hikconnect.devicesetting.showTitlePage
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The configuration screen of a local (LAN) device, opened for a result with its local id (a long) in EXTRA_DEVICE_ID. */
class LocalDeviceConfigActivity : BaseActivity() {

    var deviceId: Long = -1L
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitlePage(R.string.device_setting_local_config)
        deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1L)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
