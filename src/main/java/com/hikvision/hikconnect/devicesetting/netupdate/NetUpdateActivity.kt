/*
 * Opens a device's network upgrade screen through DeviceSerialActivity with the version title, and
 * also keeps the device type passed as an extra.
 */
package com.hikvision.hikconnect.devicesetting.netupdate

import android.os.Bundle
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The network upgrade screen of a device (serial in EXTRA_DEVICE_ID, device type in EXTRA_DEVICE_TYPE). */
class NetUpdateActivity : DeviceSerialActivity(EXTRA_DEVICE_ID, R.string.detail_version) {

    var deviceType: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate; a missing extra gives 0.
        deviceType = intent.getIntExtra(EXTRA_DEVICE_TYPE, 0)
    }

    companion object {
        const val EXTRA_DEVICE_ID = "com.hikvision.hikconnect.EXTRA_DEVICE_ID"
        const val EXTRA_DEVICE_TYPE = "com.hikvision.hikconnect.EXTRA_DEVICE_TYPE"
    }
}
