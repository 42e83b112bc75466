/*
 * Decides whether a device, looked up locally by serial, may use a feature by matching its type
 * and comparing its firmware version to a fixed target. Both version strings lose their first
 * character and split on dots into three integers, compared major first, then minor, then patch.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

object DeviceFirmwareChecker {
    // Only DS-3E1, ZD-S1 and DS-3T1 devices on firmware v2.1.0 or newer are supported
    @JvmStatic
    fun isSerialFirmwareSupported(serial: String): Boolean {
        val localDeviceByName = CommonHelpers.getLocalDeviceByName(serial, "deviceSerial", serial) as DeviceInfoExt?
        val type = localDeviceByName?.deviceInfo?.deviceType ?: ""
        val version = localDeviceByName?.deviceInfo?.version
        AppLogger.logDebug("version", "$version")

        val targetVersion = "v2.1.0"
        val currentVersion = "${localDeviceByName?.deviceInfo?.version?:"" }"
        if (type.contains("DS-3E1") || type.contains("ZD-S1") || type.contains("DS-3T1")) {
            val supported = try {
                val versionTemp = targetVersion.split(".");
                val first = versionTemp[0].substring(1, versionTemp[0].length).toInt()
                val second = versionTemp[1].toInt()
                val third = versionTemp[2].toInt()

                // Only the text before the first space is compared; for example "v2.0.9 build"
                // gives 2, 0, 9, and minor 0 < 1 yields false, while v2.1.0 itself passes.
                val currentTemp = currentVersion.split(" ")[0].split(".");
                val currentFirst = currentTemp[0].substring(1, currentTemp[0].length).toInt()
                val currentSec = currentTemp[1].toInt()
                val currentThi = currentTemp[2].toInt()

                if (currentFirst > first) {
                    true
                } else if (currentFirst >= first) {
                    if (currentSec > second) {
                        true
                    } else {
                        currentSec >= second && currentThi >= third
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            return supported
        }
        return false
    }
}
