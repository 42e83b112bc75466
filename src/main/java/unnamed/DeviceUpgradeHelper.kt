package unnamed

import android.app.AlertDialog
import android.content.Context
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/** The firmware-upgrade state of a device as its home card shows it. */
object DeviceUpgradeHelper {

    /** The device's firmware must be upgraded before it can be used; no device, no upgrade. */
    @JvmStatic
    fun isUpgradeRequired(deviceInfoExt: DeviceInfoExt?): Boolean = deviceInfoExt?.isNeedForceUpgrade == true

    /** Whether playing [device] first shows the upgrade prompt: its firmware must be upgraded. */
    @JvmStatic
    fun needPrompt(device: IDeviceInfo): Boolean =
        isUpgradeRequired(DeviceManager.getDevice(device.deviceSerial).local() as DeviceInfoExt?)

    /** Shows the upgrade prompt of [deviceSerial]; going on runs [onContinue]. No page, no prompt. */
    @JvmStatic
    fun prompt(context: Context?, deviceSerial: String, onContinue: () -> Unit) {
        if (context == null) return
        AlertDialog.Builder(context)
            .setMessage(R.string.p06_upgrade_prompt)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onContinue() }
            .show()
        AppLogger.debug("DeviceUpgradeHelper", "upgrade prompt of $deviceSerial")
    }
}
