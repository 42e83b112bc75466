/*
 * Shows the batch upgrade screen. onCreate only sets the shared title-bar page with the batch
 * upgrade title and a back button.
 */
package com.hikvision.hikconnect.devicesetting.deviceupgrade.batch

import android.os.Bundle
import com.hikvision.hikconnect.devicesetting.showTitlePage
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R

/** The screen that upgrades several devices at once. */
class UpgradeBatchDeviceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTitlePage(R.string.device_setting_batch_upgrade)
    }
}
