/*
 * The confirm button, the cancel button and cancelling the dialog all go through answer, which
 * passes on only the first outcome. An entry that is empty after trimming counts as no code. For
 * example, "  " is handed on as null.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks the user for the verification code of the device [deviceSerial] (printed on its label) and hands
 * it to [callback]; cancelling hands null.
 */
class VerifyDeviceCodeDialog(
    private val deviceSerial: String,
    private val callback: (String?) -> Unit
) : DialogFragment() {

    /**
     * Set by the first answer, so the callback runs at most once for each dialog instance.
     */
    private var answered = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // The password variation hides the typed code.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.p10_verify_device_code)
            .setMessage(deviceSerial)
            .setView(input)
            .setPositiveButton(R.string.hc_public_confirm) { _, _ -> answer(input.text.toString().trim().ifEmpty { null }) }
            .setNegativeButton(R.string.hc_public_cancel) { _, _ -> answer(null) }
            .create()
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        // A back press or touch outside cancels the dialog and hands on null, unless an answer was
        // already given.
        answer(null)
    }

    private fun answer(code: String?) {
        if (answered) return
        answered = true
        callback(code)
    }
}
