package com.hikvision.hikconnect.devicesetting.deviceupgrade.batch

import android.os.Bundle
import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The screen that upgrades several devices at once. */
class UpgradeBatchDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
