package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import devicestandin.DeviceConfigChannel

/** Sends settings to a device (blocking: call it off the UI thread). */
class DeviceSettingHelper private constructor() {

    /** Sets the device's alarm sound mode on [channelNo]. */
    fun setAlarmSoundMode(ext: DeviceInfoExt, channelNo: Int, soundMode: Int) {
        DeviceConfigChannel.setValue(ext.deviceInfo.deviceSerial, channelNo, "alarmSoundMode", soundMode)
    }

    companion object {
        private val instance = DeviceSettingHelper()

        @JvmStatic
        fun getInstance(): DeviceSettingHelper = instance
    }
}
