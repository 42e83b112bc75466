package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager

/**
 * Asks the user for the sign-in password of the device [deviceSerial]. A confirmed password is kept on the
 * phone for signing in to the device and [callback] gets [RESULT_OK]; cancelling, an empty password or a
 * device the phone does not know gives [RESULT_CANCEL]. [type] and [shared] follow the way the caller reaches
 * the device (the message channel passes "2"/true for ISAPI and 2xx IPCs, "1"/false for socket IPCs and
 * recorders); the password is kept the same way for all of them.
 */
class VerifyDeviceLoginDialog(
    private val deviceSerial: String,
    private val type: String,
    private val shared: Boolean,
    private val callback: (Int) -> Unit
) : DialogFragment() {

    private var answered = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.p10_verify_device_password)
            .setMessage(deviceSerial)
            .setView(input)
            .setPositiveButton(R.string.hc_public_confirm) { _, _ -> confirm(input.text.toString()) }
            .setNegativeButton(R.string.hc_public_cancel) { _, _ -> answer(RESULT_CANCEL) }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        answer(RESULT_CANCEL)
    }

    private fun confirm(password: String) {
        val device = DeviceManager.getDevice(deviceSerial).local() as DeviceInfoExt?
        if (password.isEmpty() || device == null) {
            answer(RESULT_CANCEL)
            return
        }
        device.deviceInfoEx.loginPassword = password
        answer(RESULT_OK)
    }

    private fun answer(code: Int) {
        if (answered) return
        answered = true
        callback(code)
    }

    companion object {
        const val RESULT_OK = 0
        const val RESULT_CANCEL = -1
    }
}
