/*
 * Opens a device's area-drawing screen. start puts the serial under EXTRA_DEVICE_SERIAL. The
 * DeviceSerialActivity base reads it back, closes the screen when it is missing or empty, and
 * shows the detection-area title.
 */
package com.hikvision.hikconnect.devicesetting.area

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.devicesetting.DeviceSerialActivity
import unnamed.R

/** The area-drawing screen of a device (serial in EXTRA_DEVICE_SERIAL). */
class OldAreaDrawingActivity : DeviceSerialActivity(EXTRA_DEVICE_SERIAL, R.string.device_setting_detection_area) {

    companion object {
        const val EXTRA_DEVICE_SERIAL = "com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL"

        @JvmStatic
        fun start(context: Context, deviceSerial: String) {
            context.startActivity(Intent(context, OldAreaDrawingActivity::class.java).putExtra(EXTRA_DEVICE_SERIAL, deviceSerial))
        }
    }
}
