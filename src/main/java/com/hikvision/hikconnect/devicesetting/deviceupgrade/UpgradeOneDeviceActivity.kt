package com.hikvision.hikconnect.devicesetting.deviceupgrade

import android.os.Bundle
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The firmware upgrade screen of one device (serial in EXTRA_DEVICE_ID); the flags say whether to show the version, to return to the main page after it, and whether the NVR is at risk. */
class UpgradeOneDeviceActivity : DeviceSerialActivity(EXTRA_DEVICE_ID, R.string.p02_setting_device_update) {

    var showUpgradeVersion: Boolean = false
        private set

    var returnToMainPage: Boolean = false
        private set

    var isDangerousNvr: Boolean = false
        private set

    var fromDeviceInfo: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showUpgradeVersion = intent.getBooleanExtra(EXTRA_SHOW_UPGRADE_VERSION, false)
        returnToMainPage = intent.getBooleanExtra(KEY_RETURN_TO_MAIN_PAGE, false)
        isDangerousNvr = intent.getBooleanExtra(KEY_IS_DANGEROUS_NVR, false)
        fromDeviceInfo = intent.getBooleanExtra(KEY_DEVICE_INFO, false)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val EXTRA_SHOW_UPGRADE_VERSION = "com.hikvision.hikconnectEXTRA_SHOW_UPGRADE_VERSION"
        const val KEY_RETURN_TO_MAIN_PAGE = "KEY_RETURN_TO_MAIN_PAGE"
        const val KEY_IS_DANGEROUS_NVR = "KEY_IS_DANGEROUS_NVR"
        const val KEY_DEVICE_INFO = "deviceInfo"
    }
}
