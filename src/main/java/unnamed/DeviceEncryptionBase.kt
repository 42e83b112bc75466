package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

/**
 * A device's two-state switch that takes the device's operation password (a door: open or closed). A click
 * asks for the password, then the subclass sends the command; the outcome shows as a toast and goes to
 * [onSwitched]. After the first switch by password the user is offered fingerprint sign-in for the device.
 */
abstract class DeviceEncryptionBase(@JvmField protected val mDeviceInfo: DeviceInfoEx) {

    private var context: Context? = null

    /** Hears the state the device was switched to. */
    var onSwitched: ((Boolean) -> Unit)? = null

    fun initContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context = context!!

    /** The user asked to switch to [isOpen]. */
    abstract fun onSwitchClick(isOpen: Boolean)

    /** The fingerprint sign-in tip was shown for this device already. */
    abstract fun isFingerprintTipShown(): Boolean

    /** Sends the switch to [isOpen] with the operation [password]. */
    abstract fun switchWithPassword(isOpen: Boolean, password: String)

    /** Asks for the operation password, then switches to [isOpen]; an empty password asks again. */
    fun requestSwitch(isOpen: Boolean) {
        val input = EditText(getContext())
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        AlertDialog.Builder(getContext())
            .setTitle(R.string.hc_public_kPassword)
            .setView(input)
            .setPositiveButton(R.string.hc_btn_ensure) { _, _ ->
                val password = input.text.toString()
                if (password.isEmpty()) requestSwitch(isOpen) else switchWithPassword(isOpen, password)
            }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .show()
    }

    open fun onSwitchSuccess(isOpen: Boolean) {
        Toast.makeText(getContext(), R.string.p09_switch_done, Toast.LENGTH_SHORT).show()
        onSwitched?.invoke(isOpen)
        if (!isFingerprintTipShown()) {
            val serial = mDeviceInfo.deviceSerial
            FingerprintTipHelper.showFingerprintPrompt(serial, false, mDeviceInfo.enumModel, getContext())
            FingerprintTipHelper.setFingerprintTipShown(serial, true)
        }
    }

    open fun onSwitchFailed() {
        Toast.makeText(getContext(), R.string.p09_switch_failed, Toast.LENGTH_SHORT).show()
    }
}
