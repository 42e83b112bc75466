package com.hikvision.hikconnect.devicesetting.transfer

import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity

/** The screen that transfers a device to another account (serial in key_device_id). */
class DeviceTransferActivity : DeviceSerialActivity(KEY_DEVICE_ID) {

    companion object {
        const val KEY_DEVICE_ID = "key_device_id"
    }
}
