package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

/** The firmware-upgrade state of a device as its home card shows it. */
object DeviceUpgradeHelper {

    /** The device's firmware must be upgraded before it can be used; no device, no upgrade. */
    @JvmStatic
    fun isUpgradeRequired(deviceInfoExt: DeviceInfoExt?): Boolean = deviceInfoExt?.isNeedForceUpgrade == true
}
