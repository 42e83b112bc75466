package com.hikvision.hikconnect.pm.business.switches.view

import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity

/** The page of one PoE switch, opened by the switch service with the switch's serial in KEY_DEVICE_SERIAL. */
class SwitchDetailActivity : DeviceSerialActivity(KEY_DEVICE_SERIAL) {

    companion object {
        const val KEY_DEVICE_SERIAL = "KEY_DEVICE_SERIAL"
    }
}
