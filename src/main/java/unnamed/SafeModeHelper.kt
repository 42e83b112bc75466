package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * The cloud safe mode of a device: a device with a safe-mode password plays only after the password has been
 * entered once in this app session.
 */
object SafeModeHelper {

    private val unlockedSerials = HashSet<String>()

    @JvmStatic
    fun isLocked(iDeviceInfo: IDeviceInfo): Boolean {
        val password = (iDeviceInfo as? DeviceInfoEx)?.cloudSafeModePasswd
        return !password.isNullOrEmpty() && synchronized(unlockedSerials) { iDeviceInfo.deviceSerial !in unlockedSerials }
    }

    /** Asks for the safe-mode password of [deviceSerial]; the right one unlocks the device and runs [onUnlocked]. */
    @JvmStatic
    fun unlock(context: Context?, deviceSerial: String, onUnlocked: () -> Unit) {
        context ?: return
        val password = DeviceManagerAccess.cloudSafeModePassword(deviceSerial)
        val input = EditText(context)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        AlertDialog.Builder(context)
            .setTitle(R.string.p06_safe_mode_title)
            .setView(input)
            .setNegativeButton(R.string.hc_public_cancel, null)
            .setPositiveButton(R.string.hc_public_ok) { _, _ ->
                if (password != null && input.text.toString() == password) {
                    synchronized(unlockedSerials) { unlockedSerials.add(deviceSerial) }
                    onUnlocked()
                } else {
                    Toast.makeText(context, R.string.p06_safe_mode_wrong_password, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    private object DeviceManagerAccess {
        fun cloudSafeModePassword(deviceSerial: String): String? =
            (com.ys.devicemgr.DeviceManager.getDevice(deviceSerial).local())?.deviceInfoEx?.cloudSafeModePasswd
    }
}
