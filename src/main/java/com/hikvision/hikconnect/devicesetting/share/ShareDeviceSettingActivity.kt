package com.hikvision.hikconnect.devicesetting.share

import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The settings of a device shared with the user (serial in EXTRA_DEVICE_ID). */
class ShareDeviceSettingActivity : DeviceSerialActivity(EXTRA_DEVICE_ID, R.string.device_setting_shared_device) {

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
