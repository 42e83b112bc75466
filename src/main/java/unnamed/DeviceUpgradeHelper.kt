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

    /** The device's firmware is dangerous to keep: it must be upgraded ([isUpgradeRequired]). */
    @JvmStatic
    fun isDangerousDevice(deviceInfoExt: DeviceInfoExt?): Boolean = isUpgradeRequired(deviceInfoExt)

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

    /** The upgrade prompt of a card that a dangerous firmware blocks ([prompt]). */
    @JvmStatic
    fun showUpgradeDialog(context: Context?, deviceSerial: String, onContinue: () -> Unit) =
        prompt(context, deviceSerial, onContinue)
}
