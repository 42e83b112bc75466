package com.hikvision.hikconnect.devicesetting.modifyname

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The device information / name screen, opened for a result with the device serial in EXTRA_DEVICE_ID. */
@Route(path = "/devicesetting/modifyDeviceNameActivity")
class ModifyDeviceNameActivity : DeviceSerialActivity(EXTRA_DEVICE_ID, R.string.ax2_device_name) {

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
    }
}
