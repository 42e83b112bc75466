package com.hikvision.hikconnect.devicesetting.wifitopo

import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The Wi-Fi topology screen of a device (serial in EXTRA_DEVICE_SERIAL). */
class WifiTopoActivity : DeviceSerialActivity(EXTRA_DEVICE_SERIAL, R.string.device_setting_wifi_topo) {

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"
    }
}
